/*
 * Creates list scrollers that all share the one scrollbar given to the constructor and use the
 * list cursor image.
 */
package wte2.scrolling;

import regent3000.drawing.scrolling.RDataScroller;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollbar;

import wte.images.Images;

public class DataScrollerFactoryImpl implements RDataScrollerFactory {

    private final RScrollbar scrollbar;

    public DataScrollerFactoryImpl(RScrollbar scrollbar) {

        this.scrollbar = scrollbar;

    }

    @Override
    public RDataScroller create() {

        return new RDataScroller(
                scrollbar,
                Images.listCursor,
                10.0
        );

    }

}
