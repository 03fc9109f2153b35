/*
 * Singleton that maps position codes such as "GK" or "ST" to a position group and each group to a
 * color from app resources. It is created on first getInstance and reads colors through the
 * application context, so that context must exist by then. PlayerPageFragment uses it to color
 * preferred-position chips.
 */
package com.obsavan.fifa13scout;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class PositionHelper {

	private static PositionHelper _instance = null;
	public enum Position{
		GoalKeeper,		
		Defence,
		Midfield,		
		Attack,
		Substitute,
		Reserve,
		Unknown
	}
	
	private Map<String, Position> _positionMap;
	private Map<Position, Integer> _positionColorMap;
	
	public static PositionHelper getInstance() {
		if (_instance == null) {
			_instance = new PositionHelper();		
		}
		
		return _instance;
	}
	
	private PositionHelper() {
		// Both maps are built here before any lookup can run; neither depends on the other.
		createPositionColorMap();
		createPositionMap();
	}
	
	public Position getPositionEnum(String positionId) {
		// Codes not in the map, e.g. "XYZ", give Unknown.
		Position position = (_positionMap.containsKey(positionId) ? _positionMap.get(positionId) : Position.Unknown);
			
		return position;
	}
	
	
	public int getBackGroundColorForPosition(String pos) {
		
		// Stays -1 for unmapped codes and for Unknown, which has no color entry; as an ARGB int -1
		// is opaque white.
		int result = -1;

		
		if (_positionMap.containsKey(pos)) {
					
			Position positionEnum = _positionMap.get(pos);
			
			if (_positionColorMap.containsKey(positionEnum)) { 
				result = _positionColorMap.get(positionEnum);
			}			
		}

		return result;
	}
	
	
	/**
	 * Keys are case-sensitive: "gk" does not match "GK" and falls to the unmapped case.
	 */
	private void createPositionMap() {
		_positionMap = new HashMap<String, Position>();

		_positionMap.put("GK", Position.GoalKeeper);
		_positionMap.put("RB", Position.Defence);
		_positionMap.put("RCB", Position.Defence);
		_positionMap.put("CB", Position.Defence);
		_positionMap.put("LCB", Position.Defence);
		_positionMap.put("LB", Position.Defence);
		_positionMap.put("LWB", Position.Defence);
		_positionMap.put("RWB", Position.Defence);		
		_positionMap.put("RM", Position.Midfield);
		_positionMap.put("RDM", Position.Midfield);
		_positionMap.put("LDM", Position.Midfield);
		_positionMap.put("CDM", Position.Midfield);
		_positionMap.put("RCM", Position.Midfield);
		_positionMap.put("LCM", Position.Midfield);
		_positionMap.put("CM", Position.Midfield);
		_positionMap.put("LM", Position.Midfield);
		_positionMap.put("CAM", Position.Midfield);
		_positionMap.put("RAM", Position.Midfield);
		_positionMap.put("LAM", Position.Midfield);
		_positionMap.put("RW", Position.Attack);
		_positionMap.put("ST", Position.Attack);
		_positionMap.put("CF", Position.Attack);
		_positionMap.put("RF", Position.Attack);
		_positionMap.put("LF", Position.Attack);
		_positionMap.put("LW", Position.Attack);
		_positionMap.put("RS", Position.Attack);
		_positionMap.put("LS", Position.Attack);
		_positionMap.put("SUB", Position.Substitute);
		_positionMap.put("RES", Position.Reserve);
		
	
	}
	
	private void createPositionColorMap() {
		// Colors are resolved once here; the map is not updated afterwards.
		Resources resources = ApplicationRoot.getAppContext().getResources();
		
		_positionColorMap = new HashMap<Position, Integer>();
		_positionColorMap.put(Position.GoalKeeper,resources.getColor(R.color.keepercolor));
		_positionColorMap.put(Position.Defence,resources.getColor(R.color.defencecolor));
		_positionColorMap.put(Position.Midfield,resources.getColor(R.color.midfieldcolor));
		_positionColorMap.put(Position.Attack,resources.getColor(R.color.attackcolor));
		_positionColorMap.put(Position.Substitute,resources.getColor(R.color.substitutecolor));
		_positionColorMap.put(Position.Reserve,resources.getColor(R.color.reservecolor));		
		
	}
	
}
