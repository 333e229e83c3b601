/*
 * Reads server responses field by field into the shared GameState, so the read order must match
 * the server's byte layout exactly. parseUserState and parseStartedRoomInfo read the header
 * fields, then the user's units, then a centre coordinate whose square of map around it is read by
 * parseMap. parseMap reads landscape tiles block by block, then players, units and objects;
 * players must come before objects, because each object looks up its owner by id.
 */
package wte.common;

import wte.server_connection.ResponseData;
import wte.storage.StorageHandler;

import wte1.common.Coordinates;
import wte1.common.CoordinatesParser;
import wte1.map.MapBlock;
import wte1.map.MapObject;
import wte1.map.MapObjectType;
import wte1.map.MapPlayer;
import wte1.map.MapSet;
import wte1.map.state.MapStateUnitHelper;
import wte1.rooms.RoomControlInfoParser;
import wte1.units.Unit;
import wte1.units.UnitParser;

public class GameStateParser {

	private final GameState gameState;
	private final StorageHandler storageHandler;
	
	public GameStateParser(GameState gameState, StorageHandler storageHandler) {
		this.gameState = gameState;
		this.storageHandler = storageHandler;
	}

	public Coordinates parseUserState(ResponseData responseData) {
		gameState.newestClientVersion = responseData.getShort();
		// The room id is read before clearGameState(), so the clearing is done for the new room.
		gameState.roomId = responseData.getInt();
		gameState.roomClass = responseData.getByte();
		gameState.roomControlInfo = RoomControlInfoParser.parse(responseData);
		clearGameState();
		gameState.gold = responseData.getInt();
		gameState.crystals = responseData.getInt();
		gameState.coinsOfEast = responseData.getShort();
		gameState.particlesOfEast = responseData.getUnsignedShort();
		gameState.userId = responseData.getInt();
		gameState.userName = responseData.getString();
		gameState.userClanName = responseData.getString();
		gameState.castleCoor = CoordinatesParser.parse(responseData);
		gameState.totalUnitsCount = responseData.getUnsignedByte();
		gameState.maxBarracksUnits = responseData.getUnsignedByte();
		gameState.aliveUnitsMaxCount = responseData.getUnsignedByte();
		gameState.challengeLevel = responseData.getShort();
		
		// Reads one byte per building slot; the array length sets how many bytes are consumed.
		for(short i = 0; i < gameState.buildings.length; i++) {
			gameState.buildings[i] = responseData.getByte();
		}
		
		gameState.castleName = responseData.getString();
		gameState.mapLevel = responseData.getByte();
		gameState.shownMapLevel = responseData.getByte();
		gameState.userType = responseData.getUnsignedShort();
		gameState.rightsInClan = responseData.getUnsignedShort();
		gameState.userSettings = responseData.getInt();
		gameState.unitActionAnimationTime = responseData.getShort();
		gameState.hasPremium = responseData.getBoolean();

		parseUserUnits(responseData);

		Coordinates coor = CoordinatesParser.parse(responseData);
		parseMap(responseData, coor);

		return coor;
	}
	
	/**
	 * When withServerAnswerType is false, one leading byte is read and discarded before the room
	 * fields.
	 */
	public Coordinates parseStartedRoomInfo(ResponseData responseData, boolean withServerAnswerType, boolean saveMana) {
		
		if(!withServerAnswerType) {
			responseData.getByte();
		}
		// Keeps the previous mana before the new value from the response overwrites it.
		if(saveMana) {
			gameState.manaBackup = gameState.mana;
		}

		gameState.roomId = responseData.getInt();
		gameState.gold = responseData.getInt();
		gameState.mana = responseData.getByte();

		Coordinates coor = CoordinatesParser.parse(responseData);
		gameState.roomControlInfo = RoomControlInfoParser.parse(responseData);

		parseUserUnits(responseData);
		parseMap(responseData, coor);

		return coor;
	}

	public void parseMap(ResponseData responseData, Coordinates area) {
		
		// For example a map side of 9 gives half 4, so the block runs from x-4 to x+4 and y-4 to
		// y+4, and 81 tiles are read; with an even side of 10 the block is 11 by 11.
		int blockHalfSize = storageHandler.getMapSide() / 2;
		
		Coordinates leftDown = new Coordinates(area.x - blockHalfSize, area.y - blockHalfSize);
		Coordinates rightUp = new Coordinates(area.x + blockHalfSize, area.y + blockHalfSize);
		
		MapSet areaSet = new MapSet();
		areaSet.addBlock(new MapBlock(leftDown, rightUp));
		
		parseMap(responseData, areaSet);
	}
	
	public void parseMap(ResponseData responseData, MapSet areaSet) {
		
		for(int i = 0; i < areaSet.size(); i++) {
			MapBlock block = areaSet.getElement(i);
			parseMapBlock(responseData, block.getLeftDown(), block.getRightUp());
		}
		
		parsePlayers(responseData);
		parseUnits(responseData);
		parseObjects(responseData);
	}
	
	/**
	 * Clears only the list for the current roomId, then reads an unsigned-byte count of units and
	 * adds each through MapStateUnitHelper.
	 */
	public void parseUserUnits(ResponseData responseData) {
		
		gameState.getUserUnits().clear();

		int count = responseData.getUnsignedByte();
		
		for(int i = 0; i < count; i++) {
			Unit unit = UnitParser.parse(responseData);
			MapStateUnitHelper.add(gameState, unit);
		}
	}

	private void parseMapBlock(ResponseData responseData, Coordinates leftDown, Coordinates rightUp) {
		
		// Both bounds are inclusive, and tiles are read row by row from the bottom-left, matching
		// the server's order; each tile is also marked as loaded for the current room.
		for(int y = leftDown.y; y <= rightUp.y; y++) {
			for(int x = leftDown.x; x <= rightUp.x; x++) {
				
				Coordinates current = new Coordinates(x, y);
				int partId = responseData.getUnsignedShort();

				gameState.landscapeOnMap.add(current, partId);
				gameState.loadedCoorsOnMap.add(gameState.roomId, current);
			}
		}
	}
	
	private void parsePlayers(ResponseData responseData) {

		int count = responseData.getUnsignedByte();
		
		for(int i = 0; i < count; i++) {
			int id = responseData.getInt();
			String name = responseData.getString();
			String clanName = responseData.getString();

			MapPlayer player = new MapPlayer(name, clanName);
			gameState.playersOnMap.add(id, player);
		}
	}
	
	private void parseUnits(ResponseData responseData) {

		// Unlike players and objects, the unit count is a signed short, so up to 32767 units can
		// be listed.
		int count = responseData.getShort();
		
		for(int i = 0; i < count; i++) {
			Unit parsedUnit = UnitParser.parse(responseData);
			MapStateUnitHelper.add(gameState, parsedUnit);
		}
	}
	
	private void parseObjects(ResponseData responseData) {
		
		short objectsCount = responseData.getUnsignedByte();
		
		for(short i = 0; i < objectsCount; i++) {

			Coordinates coor = CoordinatesParser.parse(responseData);
			int playerId = responseData.getInt();
			short type = responseData.getByte();
			short hitPoints = responseData.getUnsignedByte();
			int mines = responseData.getUnsignedShort();
			String clanName = responseData.getString();
			
			// The owner must already be in playersOnMap from parsePlayers, which is why players
			// are parsed before objects.
			MapPlayer player = gameState.playersOnMap.get(playerId);
			MapObject object = new MapObject(type, player.name, player.clanName, hitPoints, mines, clanName);
			
			gameState.objectsOnMap.add(gameState.roomId, coor, object);

			// Only in room 0 are mines owned by the user, matched by user name, added to
			// userMines.
			if(gameState.roomId == 0 && object.type == MapObjectType.MINE) {
				if(object.owner.equals(gameState.userName)) {
					gameState.userMines.add(coor);
				}
			}
		}
	}
	
	/**
	 * Units, objects and reborning units are cleared for the current room only, while landscape
	 * and loaded coordinates are cleared entirely; userMines is cleared only when entering room 0.
	 */
	private void clearGameState() {
		gameState.unitsOnMap.clear(gameState.roomId);
		gameState.objectsOnMap.clear(gameState.roomId);
		if(gameState.roomId == 0) {
			gameState.userMines.clear();
		}
		gameState.loadedCoorsOnMap.clear();
		gameState.landscapeOnMap.clear();
		gameState.reborningUnitsOnMap.clear(gameState.roomId);
	}


}
