/*
 * Holds SDK configuration values in one key-value map, filled from a string map or typed put calls
 * and read back through typed getters. Every getter first turns the stored value into text with
 * getString and then parses it, so a value put as one type can be read as another. Missing or
 * unparseable values give 0 for getInt, false for getBoolean and null for the other boxed getters.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKParams {

	private final Map<String,Object> configs = new HashMap<>();
	public SDKParams()
	{}

	public SDKParams(Map<String, String> params){
		this();
		if(null != params){
			Set<String> keys = params.keySet();
			for(String key : keys){
				this.put(key, params.get(key));
			}
		}
	}

	public boolean contains(String key){
		return configs.containsKey(key);
	}
	
	public void put(String key,String value){
		configs.put(key, value);
	}
	
	public void put(String key,boolean value){
		// Booleans are kept as the strings true or false, unlike the other primitives, which are
		// stored boxed.
		configs.put(key, String.valueOf(value));
	}
	
	public void put(String key,int value){
		configs.put(key, value);
	}
	
	public void put(String key,long value){
		configs.put(key, value);
	}
	
	public void put(String key,short value){
		configs.put(key, value);
	}
	
	public void put(String key,float value){
		configs.put(key, value);
	}
	
	public void put(String key,double value){
		configs.put(key, value);
	}
	
	public void put(String key,byte value){
		configs.put(key, value);
	}
	
	public void put(String key, Object value){
		configs.put(key, value);
	}

	/**
	 * Returns null only for an absent key; a key stored with a null value yields the text null.
	 */
	public String getString(String key){
		String value = null;
		if(configs.containsKey(key)){
			value = String.valueOf(configs.get(key));
		}
		return value;
	}
	

	public int getInt(String key){
		String value = getString(key);
		int result = 0;
		if(value != null)
		{
			try{
				// A value outside the int range or with a fraction fails here, e.g. a stored 1.5
				// gives 0.
				result = Integer.parseInt(value);
			}catch(Exception e){
				e.printStackTrace();
				result = 0;
			}
		}
		
		return result;
	}	
	
	public Float getFloat(String key){
		String value = getString(key);
		Float result = null;
		if(value != null){
			try{
				result = Float.parseFloat(value);
			}catch(Exception e){
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	public Double getDouble(String key){
		String value = getString(key);
		Double result = null;
		if(value != null){
			try{
				result = Double.parseDouble(value);
			}catch(Exception e){
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}
	
	public Long getLong(String key){
		String value = getString(key);
		Long result = null;
		if(value != null){
			try{
				result = Long.parseLong(value);
			}catch(Exception e){
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}
	
	/**
	 * Boolean.parseBoolean is true only for the text true in any letter case; any other text, or
	 * an absent key, gives false.
	 */
	public Boolean getBoolean(String key){
		String value = getString(key);
		try{
			if(value != null)
				return Boolean.parseBoolean(value);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	public Short getShort(String key){

		String value = getString(key);
		Short result = null;
		if(value != null){
			try{
				result = Short.parseShort(value);
			}catch(Exception e){
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}

	public Byte getByte(String key){

		String value = getString(key);
		Byte result = null;
		if(value != null){
			try{
				result = Byte.parseByte(value);
			}catch(Exception e){
				e.printStackTrace();
				result = null;
			}
		}

		return result;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// One key=value line per entry, in the map's unspecified iteration order.
		for(String key : configs.keySet()){
			sb.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return sb.toString();
	}

    /**
     * Copies each entry as it is stored, so booleans appear as JSON strings rather than JSON
     * booleans.
     */
    public JSONObject toJSONOBject() throws JSONException {
	    JSONObject jo = new JSONObject();
        for(String key : configs.keySet()){
            jo.put(key,configs.get(key));
        }
        return jo;
    }

    public void clearData() {
		if(null != configs){
			configs.clear();
		}
    }
}
