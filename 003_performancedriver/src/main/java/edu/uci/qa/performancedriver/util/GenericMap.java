package edu.uci.qa.performancedriver.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backed by ConcurrentHashMap, so put with a null key or a null value throws NullPointerException.
 */
public class GenericMap {
    private final Map<String, Object> data;

    public GenericMap(){
        data = new ConcurrentHashMap<>();
    }

    public GenericMap(GenericMap other){
        // A shallow copy: the values are shared with the other map. A null argument gives an empty
        // map.
        data = other != null ? new ConcurrentHashMap<>(other.data) : new ConcurrentHashMap<>();
    }

    /**
     * Store a key/value pair
     * @param key String
     * @param value Object
     */
    public void put(String key, Object value){
        data.put(key, value);
    }

    /**
     * Retrieve a raw value by String key
     * @param key String
     * @return Object stored under key, or null if the key has not been stored previously.
     */
    public final Object get(String key){
        return data.get(key);
    }

    /**
     * Retrieve a typed value by String key
     * @param key String key
     * @param type Class<T> type of the value
     * @param <T> value Type
     * @return the stored value as the type specified
     * @throws ClassCastException if the stored value is not of the type specified
     */
    public final <T> T get(String key, Class<T> type) throws ClassCastException{
        // Class.cast passes null through, so a missing key returns null rather than throwing.
        return type.cast( get(key) );
    }

    /**
     * Retrieve a typed value by String key
     * @param key String key
     * @param defaultValue T default value (also defines required type of the value)
     * @param <T> value Type
     * @return the stored value as the type specified or the default value if not stored
     * @throws ClassCastException if the stored value is not of the type specified
     */
    public final <T> T get(String key, T defaultValue) throws ClassCastException{
        Object out = get(key);
        if(out == null)
            return defaultValue;
        // The check uses the default's runtime class. A stored subclass passes, but a Long stored
        // against an Integer default throws. defaultValue must be non-null whenever the key holds
        // a value.
        if(!defaultValue.getClass().isAssignableFrom(out.getClass()))
            throw new ClassCastException("Stored value for key '"+key+"' is not the same type as the specified defaultValue. " +
                    out.getClass().getName() + " vs " + defaultValue.getClass().getName());
        else
            return (T) out;
    }

    public final boolean has(String key){
        return data.containsKey(key);
    }

    /**
     * These are live views of the backing map, so changes show through in both directions.
     */
    public final Collection<Object> values(){
        return data.values();
    }

    public final Set<String> keySet(){
        return data.keySet();
    }

    public final Set<Map.Entry<String,Object>> entrySet(){
        return data.entrySet();
    }

    public final void clear(){
        data.clear();
    }
}
