/*
 * Keeps at most one instance per Data class in two maps: a transient map that clear() empties and
 * a retained map that survives it. get() looks in the retained map, then the transient one, and
 * otherwise builds an instance and stores it as transient. Instances built here first pass
 * validate(), which demands a public no-argument constructor and a public static get() returning
 * the class itself.
 */
package edu.uci.qa.performancedriver.data;

import edu.uci.qa.performancedriver.exception.DataPoolException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class DataPool{
  private final Map<Class<? extends Data>, Object> retainClassToObj = new HashMap<>();
  private final Map<Class<? extends Data>, Object> classToObj = new HashMap<>();
  
  /**
   * Retained objects are kept but told to reset, while transient ones are dropped, so the next
   * get() builds a fresh instance.
   */
  public void clear(){
    this.classToObj.clear();
    this.retainClassToObj.values().stream()
        .filter(x -> x instanceof ResponsiveData)
        .forEach(x -> ((ResponsiveData)x).reset());
  }
  
  public<T extends Data> T get(final Class<T> key){
    if(this.retainClassToObj.containsKey(key)) return key.cast(this.retainClassToObj.get(key));
    return (this.classToObj.containsKey(key)) ? key.cast(this.classToObj.get(key)) : put(key);
  }
  
  public<T extends Data> boolean contains(final Class<T> key){
    return this.retainClassToObj.containsKey(key) || this.classToObj.containsKey(key);
  }
  
  /**
   * init() runs on every call for ResponsiveData, not only when the instance is first created.
   */
  public<T extends Data> T retain(final Class<T> key){
    final T out = this.retainClassToObj.containsKey(key) ? key.cast(this.retainClassToObj.get(key)) : rPut(key);
    if(out instanceof ResponsiveData) ((ResponsiveData)out).init();
    return out;
  }
  
  /**
   * Stores the value as is, with no validation and no init(); Populator passes objects already
   * checked by create().
   */
  void retain(final Class<? extends Data> key, final Data value){
    this.retainClassToObj.put(key, value);
  }
  
  public static<T extends Data> T create(final Class<T> clzz){
    validate(clzz);
    return newInstance(clzz);
  }
  
  private<T extends Data> T rPut(final Class<T> clzz){
    validate(clzz);
    final T out = newInstance(clzz);
    this.retainClassToObj.put(clzz, out);
    return out;
  }
  
  private<T extends Data> T put(final Class<T> key){
    validate(key);
    final T out = newInstance(key);
    classToObj.put(key, out);
    return out;
  }
  
  private static<T extends Data> T newInstance(final Class<T> clzz){
    try {
      return clzz.newInstance();
    }
    catch (final InstantiationException | IllegalAccessException e) {
      throw new DataPoolException("Unable to create new instance of Data " + clzz.getName(), e);
    }
  }
  
  /**
   * A class that only inherits get() fails here, since getDeclaredMethod sees only methods
   * declared on the class itself.
   */
  private static void validate(final Class<? extends Data> key){
    if(!Data.class.isAssignableFrom(key)) throw new DataPoolException(key.getName() + " does not implement Data!");
    
    if(!hasDefaultConstructor(key)) throw new DataPoolException(key.getName() + " does not have a Default Constructor! [" + key.getSimpleName() + "()]");
    
    try {
      final Method getter = key.getDeclaredMethod("get");
      if(!Modifier.isStatic(getter.getModifiers())) throw new DataPoolException(key.getName() + " get() is not static!");
      if(!Modifier.isPublic(getter.getModifiers())) throw new DataPoolException(key.getName() + " get() is not public!");
      if(!getter.getReturnType().equals(key)) throw new DataPoolException(key.getName() + " get() does not return the declaring class!");
    }
    catch (NoSuchMethodException | SecurityException e) {
      throw new DataPoolException(key.getName() + " does not have a static get() method");
    }
  }
  
  /**
   * getConstructors lists only public constructors, so a private or package-private no-argument
   * constructor does not count.
   */
  private static boolean hasDefaultConstructor(final Class<?> clzz){
    return Stream.of(clzz.getConstructors()).anyMatch(c -> c.getParameterCount() == 0);
  }
}
