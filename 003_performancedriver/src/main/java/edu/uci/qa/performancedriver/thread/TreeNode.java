/*
 * Wraps one component as a node that can be copied for each thread and run to produce a result.
 * run asks the factory for a fresh result, times the component's run and, unless the result ends
 * up disabled, queues it as a ResultEvent through EventService. The copy constructor gives each
 * copy its own component when the component is cloneable, and otherwise shares it.
 */
package edu.uci.qa.performancedriver.thread;

import edu.uci.qa.performancedriver.component.CloneableComponent;
import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.ComponentType;
import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.result.ResultFactory;

final class TreeNode<R extends Result> {
    int size = 0;
    boolean last;

    private int id;

    private ComponentType type;
    private Component<R> value;

    private ResultFactory<R> factory;

    TreeNode(TreeNode<R> other){
        // A CloneableComponent is cloned so the copies keep separate state; any other component
        // instance is shared between the copy and the original.
        this.value = other.value instanceof CloneableComponent ? ((CloneableComponent) other.value).clone() : other.value;
        this.factory = other.factory;
        this.size = other.size;
        this.last = other.last;
        this.type = other.type;
        this.id = other.id;
    }

    TreeNode(Component<R> value, ComponentType type, ResultFactory<R> factory, int id){
        this.value = value;
        this.type = type;
        this.factory = factory;
        this.id = id;
    }

    TreeNode(Component<R> value, ComponentType type, ResultFactory<R> factory, int id, boolean last, int size){
        this(value, type, factory, id);
        this.last = last;
        this.size = size;
    }

    R run(ResultId id){
        R data = factory.create(id); //create result
        // Results of any non-NORMAL node start disabled, so they stay out of the event queue
        // unless the component's run changes that.
        if(type != ComponentType.NORMAL)
            data.disable(true); //disable unless we're a normal node

        data.setStartTime();
        data = value.run(data); //execute us
        // The end time is stamped here only when the component left it unset (zero or less), so a
        // component may record its own end.
        if(data.getEndTime() <= 0) data.setEndTime();

        if(!data.isDisabled())
            EventService.queueEvent( new ResultEvent( data ) );
        return data; //pass the data as output

    }

    ComponentType type(){
        return type;
    }

    Component<R> value(){
        return value;
    }

    int getId(){
         return id;
    }

    ResultFactory<R> factory(){
        return factory;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TreeNode[");
        sb.append("id: '" + id + "',");
        sb.append(" type: '" + type + "',");
        sb.append(" last: '" + last + "',");
        sb.append(" size: '" + size + "'");
        sb.append("]");
        return sb.toString();
    }
}
