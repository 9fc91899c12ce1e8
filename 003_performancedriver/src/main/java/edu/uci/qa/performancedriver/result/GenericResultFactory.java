package edu.uci.qa.performancedriver.result;

import edu.uci.qa.performancedriver.thread.ResultId;

import java.lang.reflect.InvocationTargetException;

/**
 * A result factory that uses reflection and a result classes
 * 1 arg constructor that contains a single ResultId parameter.
 * In order to use this feature all results must have this single
 * constructor.
 *
 * @param <T>
 */
public class GenericResultFactory<T extends Result> implements ResultFactory<T> {
    private final Class<T> clzz;
    
    public GenericResultFactory(Class<T> clzz) {
        this.clzz = clzz;
        // Checking here makes a class without a ResultId constructor fail when the factory is
        // built, not later when the first result is created.
        try {
            //make sure Result T has a correct constructor
            clzz.getConstructor(ResultId.class);
        } catch (NoSuchMethodException | SecurityException e) {
            throw new IllegalArgumentException("Result class must have a 1 arg ResultId " 
                    + "constructor in order to use the GenericResultFactory!");
        }
    }
    
    @Override
    public T create(ResultId id) {
        try {
            // The constructor is looked up again on every call. Any reflective failure, including
            // an exception thrown inside the constructor, is rethrown unchecked.
            return clzz.getConstructor(ResultId.class).newInstance(id);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchMethodException | SecurityException e) {
            throw new RuntimeException(e);
        }
    }

}
