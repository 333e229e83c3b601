/*
 * Holds the client-side game model that the rest of the client reads and writes: currencies, room,
 * user profile, building levels and the map stores. GameStateParser fills most fields from server
 * responses; the methods here apply resource changes, run flag checks on userType and
 * userSettings, and give each room its own unit list.
 */
package wte.common;

import java.util.HashMap;

import regent3000.core.RList;
import regent3000.core.RMath;

import wte.accounts.AccountRight;

import wte1.common.Coordinates;
import wte1.map.state.LandscapeOnMap;
import wte1.map.state.LoadedCoorsOnMap;
import wte1.map.state.ObjectsOnMap;
import wte1.map.state.PlayersOnMap;
import wte1.map.state.ReborningUnitsOnMap;
import wte1.map.state.UnitsOnMap;
import wte1.rooms.RoomControlInfo;

public class GameState {

	public int notifications = 0;
	
	/**
	 * Only manaBackup has an explicit initializer here; mana starts at the int default of 0.
	 */
	public int mana, manaBackup = 0;
	public int gold;
	public int crystals;
	public int itemParticlesCount;
	public int coinsOfEast;
	public int particlesOfEast;
	
	public int roomId = 0;
	public int roomClass = 0;
	
	public int userId;
	public String userName = "";
	public String userClanName = "";
	public String castleName = "";
	public Coordinates castleCoor;
	public boolean isVice = false;
	public boolean hasPremium = false;
	public int mapLevel;
	public int shownMapLevel;
	
	public int unitActionAnimationTime;
	public int newestClientVersion;
	public int userType;
	public int rightsInClan;
	public int userSettings;
	public short challengeLevel;
	
	public int totalUnitsCount;
	public int maxBarracksUnits;
	public int aliveUnitsMaxCount;
	/**
	 * One level per entry in Consts.buildingsName, so the parser reads exactly that many bytes.
	 */
	public short[] buildings =  new short[Consts.buildingsName.length];

	public final UnitsOnMap unitsOnMap = new UnitsOnMap();
	public final LandscapeOnMap landscapeOnMap = new LandscapeOnMap();
	public final ObjectsOnMap objectsOnMap = new ObjectsOnMap();
	public final PlayersOnMap playersOnMap = new PlayersOnMap();
	public final LoadedCoorsOnMap loadedCoorsOnMap = new LoadedCoorsOnMap();
	/**
	 * Unit lists keyed by room id, created on first access by getUserUnits.
	 */
	public final HashMap<Integer, RList> userUnits = new HashMap<Integer, RList>();
	public final RList userMines = new RList();
	public final ReborningUnitsOnMap reborningUnitsOnMap = new ReborningUnitsOnMap();
	public RoomControlInfo roomControlInfo;
	
	public GameState() {
	}
	
	/**
	 * Mine types 1, 2 and 3 add to gold, crystals and coinsOfEast; any other type changes nothing.
	 */
	public void addResources(int amount, short mineType) {
		if(mineType == 1) {
			gold += amount;
		}
		else if(mineType == 2) {
			crystals += amount;
		}
		else if(mineType == 3) {
			coinsOfEast += amount;
		}
	}

	/**
	 * An unknown mine type reports not enough, so callers treat it as unaffordable.
	 */
	public boolean notEnoughResources(int amount, short mineType) {
		if(mineType == 1) {
			return gold < amount;
		}
		else if(mineType == 2) {
			return crystals < amount;
		}
		else if(mineType == 3) {
			return coinsOfEast < amount;
		}
		return true;
	}
	
	public boolean hasUserType(int value) {
		return RMath.has(userType, value);
	}
	
	public boolean hasSetting(int value) {
		return RMath.has(userSettings, value);
	}
	
	/**
	 * Requires userType to intersect mask 38; if roomClass also has bit value 2, the ADMIN right
	 * is needed too.
	 */
	public boolean canModerate(int roomClass) {
		
		if(RMath.intersects(userType, 38)) {
			if(RMath.has(roomClass, 2)) {
				return hasUserType(AccountRight.ADMIN);
			}
			return true;
		}
		
		return false;
	}
	
	public RList getUserUnits() {
		return getUserUnits(roomId);
	}
	
	public RList getUserUnits(int roomId) {
		// Creates and stores an empty list on first request, so the result is never null and the
		// same list is returned later.
		if(!userUnits.containsKey(roomId)) {
			userUnits.put(roomId, new RList());
		}
		return userUnits.get(roomId);
	}
	
	/**
	 * Room id 0 is the one where unit lists and mines are treated as real.
	 */
	public boolean isRealUnitsRoom() {
		return roomId == 0;
	}
	
}
