/*
 * Stores a component script as a flat pre-order array and interprets it. add appends nodes and
 * keeps a stack of open IF, ELSE, LOOP and THREAD nodes, so each END or ELSE can record its
 * opener's subtree size. initRun freezes the tree and gives each ThreadComponent node its own copy
 * of its subtree. run then walks the array, entering or jumping over each subtree by that size.
 * The expected order is all add calls, then initRun, then any number of run calls.
 */
package edu.uci.qa.performancedriver.thread;

import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.ComponentType;
import edu.uci.qa.performancedriver.component.LoopComponent;
import edu.uci.qa.performancedriver.component.ThreadComponent;
import edu.uci.qa.performancedriver.exception.ArrayTreeException;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.result.GenericResultFactory;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.result.ResultFactory;
import edu.uci.qa.performancedriver.util.LinkedStack;
import edu.uci.qa.performancedriver.util.Pair;

import java.util.concurrent.atomic.AtomicInteger;

import net.jodah.typetools.TypeResolver;

/**
 * An array version of a Pre-Ordered Traversal tree.
 *
 */
public final class ArrayTree {

    /**
     * Set by stop only once the tree is initialized. run checks it to end a pass early and clears
     * it at the start of each run.
     */
    private boolean earlyEnd = false;
    private boolean initialized = false;
    /**
     * size is the array capacity and length is the number of stored nodes.
     */
    private int size = 0;
    private int length = 0;

    TreeNode<?>[] data;
    /**
     * Holds the open non-NORMAL nodes paired with their array index. It is created lazily by
     * references, and validate requires it to be empty.
     */
    private LinkedStack<Pair<TreeNode<?>, Integer>> refStack = null;
    
    public ArrayTree() {
        this(16);
    }

    public ArrayTree(ArrayTree other) {
        this(other, 0, other.length);
    }

    public ArrayTree(int size) {
        this.size = size;
        data = new TreeNode[size];
    }

    //copy length nodes of an array tree starting at startIndex
    private ArrayTree(ArrayTree other, int startIndex, int length) {
        // Capacity equals length, so the first add on a copy doubles the array.
        size = length;
        this.length = length;
        data = new TreeNode[size];
        //copy all the data to this array
        for (int i=0; i<length; i++) {
            data[i] = new TreeNode<>(other.data[startIndex+i]);
        }
    }
    
    /**
     * Starts at 1, so node ids are positive, which lets ResultId.hashCode use the id directly.
     */
    AtomicInteger idCounter = new AtomicInteger(1);
    
    private int getId() {
        return idCounter.getAndIncrement();
    }

    public int size() {
        return length;
    }
    
    int trueSize() {
        return size;
    }

    LinkedStack<Pair<TreeNode<?>, Integer>> references() {
        if (refStack == null)
            refStack = new LinkedStack<>();
        return refStack;
    }

    public void stop() {
        // Has no effect before initRun. Because run resets the flag, this only cuts short a pass
        // already in progress.
        earlyEnd = initialized;
    }

    @SuppressWarnings("unchecked")
    public <R extends Result, T extends Component<R>> T add(T value, Class<R> result,
            ComponentType type) {
        // Plain Result uses the shared simpleFactory. Any other class gets a GenericResultFactory,
        // which throws IllegalArgumentException if that class lacks a public ResultId constructor.
        return add(value, result.equals(Result.class) ? (ResultFactory<R>) simpleFactory : new GenericResultFactory<>(result), type);
    }
    
    @SuppressWarnings("unchecked")
    public <R extends Result, T extends Component<R>> T add(T value, ComponentType type) {
        // Resolves R from the type argument that the value's class gives to Component.
        Class<R> arg = (Class<R>) TypeResolver.resolveRawArgument(Component.class, value.getClass());
        return add(value, arg, type);
    }

    public <R extends Result, T extends Component<R>> T add(T value, ResultFactory<R> factory,
            ComponentType type) {
        if (initialized)
            throw new ArrayTreeException("You cannot add to the tree once it has been initialized!");
        // END and ELSE both close the innermost open node, and its size becomes the count of nodes
        // added after it. Example: with IF at 0 and A at 1, an ELSE arrives at length 2, so
        // IF.size = 2 - 0 - 1 = 1.
        if (type == ComponentType.END || type == ComponentType.ELSE) {
            if (references().isEmpty())
                throw new ArrayTreeException("There is nothing active to end!");
            Pair<TreeNode<?>, Integer> head = references().pop();
            if ((head.getLeft().type() == ComponentType.LOOP || head.getLeft().type() == ComponentType.THREAD) && type == ComponentType.ELSE)
                throw new ArrayTreeException("Cannot have an else end a Loop or Thread!");
            head.getLeft().size = length - head.getRight() - 1;
            if (type == ComponentType.END) {
                // END itself is never stored. It only flags a closed IF or ELSE as last, which run
                // uses to release its depth and skip counts.
                head.getLeft().last = head.getLeft().type() == ComponentType.IF || head.getLeft().type() == ComponentType.ELSE;
                return value;
            }
        }
        // Reached by ordinary nodes and by ELSE, which is stored and then pushed as the next open
        // node.
        if (length >= size) {
            data = resize(data, size*2);
            size *= 2;
        }
        
        data[length] = new TreeNode<>(value, type, factory, getId());
        if (data[length].type() != ComponentType.NORMAL) {
            references().push(new Pair<>(data[length], length));
        }
        length++;
        return value;
    }

    void validate() {
        if (refStack != null && refStack.size() > 0)
            throw new ArrayTreeException("Not all conditionals or loops or threads are closed!");
    }

    void initRun(Reader reader) {
        validate();
        
        initialized = true;
        for (int i=0; i<length; i++) {
            // Each thread node's copy holds the size nodes after it, and the index jumps past
            // them, so nodes nested in a thread are not visited here.
            if (data[i].value() instanceof ThreadComponent) {
                //each thread gets its own copy of its sub-tree, which is skipped here
                ArrayTree internal = new ArrayTree(this, i + 1, data[i].size);
                ((ThreadComponent) data[i].value()).setArrayTree(internal, reader);
                i+=data[i].size;
            }
        }
    }

    void run(ResultId treeId) {
        validate();

        if (!initialized)
            throw new ArrayTreeException("initRun was never called!");
        earlyEnd = false;

        //active loops: (index after the loop end, distance to jump back)
        LinkedStack<Pair<Integer, Integer>> loops = new LinkedStack<>();

        //Skips an else if the if was successful
        int skips = 0;

        //If size of skip stack != depth
        //a true if has ended
        int depth = 0;

        // Also continues at index == length while a loop is open, because a loop ending at the
        // last node has its return point at length.
        for (int index=0; !earlyEnd && (index < length || !loops.isEmpty()); index++) {
            if (!loops.isEmpty() && index == loops.peek().getLeft()) {
                // For a LOOP at L with size s, the pair is (L+s+1, s+2). So index becomes L-1,
                // next() advances the loop component at L, and the index++ reruns the loop node to
                // test it again.
                index -= loops.pop().getRight();
                //index++ to go past the loop to the next element

                if (data[index + 1].value() instanceof LoopComponent)
                    ((LoopComponent<?>) data[index + 1].value()).next();
            } else {
                TreeNode<?> node = data[index];

                // depth counts IFs still awaiting their ELSE, and skips counts those that passed.
                // If they are equal at an ELSE, its IF passed and the ELSE is skipped.
                if (node.type() != ComponentType.ELSE || skips != depth) {
                    if (node.type() == ComponentType.IF)
                        depth++;

                    if (node.last)
                        depth--;

                    // THREAD nodes get only the tree id, while other nodes add their own node id.
                    // The local data shadows the node array from here to the end of the block.
                    Result data = node.run(
                        node.type() == ComponentType.THREAD ? new ResultId(treeId) : new ResultId(treeId, node.getId()));
                    if (node.type() == ComponentType.IF || node.type() == ComponentType.ELSE) {
                        //continue in including the if or else
                        if (data.hasPassed()) {
                            // A passed IF or ELSE falls into its body. A non-last one adds a skip,
                            // so the following ELSE is bypassed.
                            if (!node.last)
                                skips++;
                            continue;
                        }
                    } else if (node.type() == ComponentType.LOOP) {
                        // A passed LOOP enters its body and registers its jump back. A failed one
                        // resets its LoopComponent and skips the body below.
                        if (data.hasPassed()) {
                            //ref to loop + loop.size + 1 = next instr after loop end
                            loops.push(new Pair<>(index + node.size + 1, node.size+2));
                            //cannot skip this or else the next number will be
                            //skipped on iteration, so make sure to not increment.
                            continue;
                        } else if (node.value() instanceof LoopComponent)
                            ((LoopComponent<?>) node.value()).reset();
                    }

                    // Skips the subtree of a failed IF, ELSE or LOOP, and of any other node type,
                    // such as a THREAD whose subtree runs in its own copy.
                    index += node.size;
                } else {
                    // Example: for IF(pass) A ELSE B END, skips and depth are both 1 at the ELSE.
                    // index jumps over B, and both counts return to 0.
                    index += node.size;
                    //same thing but this is in case of false if
                    if (node.last) {
                        skips--;
                        depth--;
                    }
                }
            }
        }
    }

    private static TreeNode<?>[] resize(TreeNode<?>[] data, int newSize) {
        TreeNode<?>[] newData = new TreeNode[newSize];
        System.arraycopy(data, 0, newData, 0, data.length);
        return newData;
    }
    
    /**
     * Shared by every tree for components whose result type is plain Result.
     */
    static ResultFactory<Result> simpleFactory = new ResultFactory<Result>() {
        @Override
        public Result create(ResultId id) {
            return new Result(id);
        } 
    };

}
