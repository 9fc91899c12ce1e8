/*
 * Registers populators in two static stacks and builds a DataPool from them. createPool makes a
 * fresh pool, then for each map populator and afterwards each list populator creates a validated
 * instance, retains it, and hands it to the consumer with the reader's map or list row for the
 * given group and thread. Registrations are shared by every later createPool call. The nested
 * interfaces let a lambda take the object, the row, or both.
 */
package edu.uci.qa.performancedriver.data;

import edu.uci.qa.performancedriver.exception.PopulatorException;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.util.LinkedStack;
import edu.uci.qa.performancedriver.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class Populator{
  /**
   * Every list-shaped populate overload lands here, DataConsumer included, so those populators
   * still trigger a dataAsList read.
   */
  private static final LinkedStack<Pair<Class<? extends Data>, BiListConsumer<? extends Data>>> listPopulators = new LinkedStack<>();
  private static final LinkedStack<Pair<Class<? extends Data>, BiMapConsumer<? extends Data>>> mapPopulators = new LinkedStack<>();
  
  @SuppressWarnings("unchecked")//Creation of DataPool verifies types
  public static final DataPool createPool(final int groupNum, final int threadNum, final Reader reader){
    final DataPool out = new DataPool();
    // With no reader nothing is populated, so the pool starts empty and its Data is built lazily
    // by get().
    if(reader == null) return out;
    
    for(Pair<Class<? extends Data>, BiMapConsumer<? extends Data>> p : mapPopulators) {
      // The check spans both loops, so a class registered twice, even once as map and once as
      // list, throws here.
      if(out.contains(p.getLeft())) throw new PopulatorException("Data '" + p.getLeft().getName() + "' has already been added to the pool. Only one of each type allowed");
      Data data = DataPool.create(p.getLeft());
      // Retaining before filling keeps the object past clear(), and the retained map is what
      // contains() checks on later iterations.
      out.retain(p.getLeft(), data);
      ((BiMapConsumer<Data>)p.getRight()).accept(data, reader.dataAsMap(groupNum, threadNum));
    }
    
    for(Pair<Class<? extends Data>, BiListConsumer<? extends Data>> p : listPopulators) {
      if(out.contains(p.getLeft())) throw new PopulatorException("Data '" + p.getLeft().getName() + "' has already been added to the pool. Only one of each type allowed");
      Data data = DataPool.create(p.getLeft());
      out.retain(p.getLeft(), data);
      ((BiListConsumer<Data>)p.getRight()).accept(data, reader.dataAsList(groupNum, threadNum));
    }
    return out;
  }
  
  /**
   * DataConsumer extends BiListConsumer, so it goes on the list stack and ignores the row it
   * receives.
   */
  public static final<T extends Data> void populate(final Class<T> clzz, final DataConsumer<T> consumer){
    listPopulators.push(new Pair<Class<? extends Data>, Populator.BiListConsumer<? extends Data>>(clzz, consumer));
    
  }

  public static final<T extends Data> void populate(final Class<T> clzz, final ListConsumer<T> consumer){
    listPopulators.push(new Pair<Class<? extends Data>, Populator.BiListConsumer<? extends Data>>(clzz, consumer));
  }
  
  public static final<T extends Data> void populate(final Class<T> clzz, final BiListConsumer<T> consumer){
    listPopulators.push(new Pair<Class<? extends Data>, Populator.BiListConsumer<? extends Data>>(clzz, consumer));
  }
  
  public static final<T extends Data> void populate(final Class<T> clzz, final MapConsumer<T> consumer){
    mapPopulators.push(new Pair<Class<? extends Data>, Populator.BiMapConsumer<? extends Data>>(clzz, consumer));
  }
  
  public static final<T extends Data> void populate(final Class<T> clzz, final BiMapConsumer<T> consumer){
    mapPopulators.push(new Pair<Class<? extends Data>, Populator.BiMapConsumer<? extends Data>>(clzz, consumer));
  }
/*
 * One-Accept Interfaces for map and list data
 * 
 * The hierarchy allows lambdas to receive only what they need: the Bi* consumers get both the
 * populated object and the row of data, the Map/List consumers get only the row of data, and the
 * Data consumer gets only the populated object.
 */
  @FunctionalInterface
  public interface BiMapConsumer<T extends Data> extends BiConsumer<T, Map<String, String>>{
    public void mapAccept(final T data, final Map<String, String> values);
    
    /**
     * createPool calls accept, while lambdas implement mapAccept; this default routes one to the
     * other.
     */
    public default void accept(final T data, final Map<String, String> values){ mapAccept(data, values);}
  }
  
  @FunctionalInterface
  public interface MapConsumer<T extends Data> extends BiMapConsumer<T>{
    public void mapAccept(final Map<String, String> values);
    
    /**
     * Drops the data object, so a lambda of this type sees only the row.
     */
    public default void mapAccept(final T data, final Map<String, String> values){mapAccept(values);}
  }
  
  @FunctionalInterface
  public interface BiListConsumer<T extends Data> extends BiConsumer<T, List<String>>{
    public void listAccept(final T data, final List<String> values);
    
    public default void accept(final T data, final List<String> values){ listAccept(data, values);}
  }
  
  @FunctionalInterface
  public interface ListConsumer<T extends Data> extends BiListConsumer<T>{
    public void listAccept(final List<String> values);
    
    public default void listAccept(final T data, final List<String> values){listAccept(values);}
  }
  
  @FunctionalInterface
  public interface DataConsumer<T extends Data> extends BiListConsumer<T>{
    public void dataAccept(final T data);
    
    /**
     * Drops the row, leaving the lambda only the object to fill.
     */
    public default void listAccept(final T data, final List<String> values){dataAccept(data);}
  }
}
