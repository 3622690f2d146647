/*
 * Maps three game speeds to per-turn delays in milliseconds, and back from a stored delay through
 * a lookup table built when the class loads.
 */
package com.valneto.mexicantrain;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum GameSpeeds {
	
	SLOW (3000) ,
	NORMAL (1000),
	FAST (300);
	
	private static final Map<Integer,GameSpeeds> lookup = new HashMap<Integer,GameSpeeds>(); 
	   
    static {
        for(GameSpeeds s : EnumSet.allOf(GameSpeeds.class))
             lookup.put(s.getDelay(), s);
    }
        
    private int delay;
    
    GameSpeeds(int delay) {                
            this.delay = delay;
    }
    
    public int getDelay()
	{
		return delay;
	}

    /**
     * Unknown delays fall back to NORMAL.
     */
    public static GameSpeeds get(int delay) { 
         GameSpeeds gameSpeed = lookup.get(delay); 
         if (gameSpeed == null)
         {
        	 gameSpeed = GameSpeeds.NORMAL;
         }
         return gameSpeed; 
    } 
    

}
