/*
 * Bundles the collaborators a full-size map screen needs (layer type provider, path finder, hints,
 * unit action animations, layer factory and screen switcher) into one object, so they can be
 * passed as a single constructor argument. Every field is public, final and set once by the
 * constructor.
 */
package wte1.map.full_size;

import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.screens.RScreenSwitcher;

import wte.common.GameHintsHandler;

import wte1.map.moving.MapMovingPathsFinder;
import wte1.map.unit_action_animation.UnitActionAnimationFactory;

public class FullSizeMapScreenContext {

	/**
	 * Same provider type the map's landscape drawing queries for each cell's tile per layer.
	 */
	public final FullSizeMapLandscapeLayerTypeProvider layerTypeProvider;
	public final MapMovingPathsFinder movingPathsFinder;
	public final GameHintsHandler gameHintsHandler;
	public final UnitActionAnimationFactory unitActionAnimationFactory;
	public final RLayerFactory layerFactory;
	public final RScreenSwitcher screenSwitcher;
	
	public FullSizeMapScreenContext(
			FullSizeMapLandscapeLayerTypeProvider layerTypeProvider,
			MapMovingPathsFinder movingPathsFinder,
			GameHintsHandler gameHintsHandler,
			UnitActionAnimationFactory unitActionAnimationFactory,
			RLayerFactory layerFactory,
			RScreenSwitcher screenSwitcher
	) {
		this.layerTypeProvider = layerTypeProvider;
		this.movingPathsFinder = movingPathsFinder;
		this.gameHintsHandler = gameHintsHandler;
		this.unitActionAnimationFactory = unitActionAnimationFactory;
		this.layerFactory = layerFactory;
		this.screenSwitcher = screenSwitcher;
	}
	
}
