package edu.uci.qa.performancedriver.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The result id for a given tree, consists of all of its parent id's
 * as array elements as well as the current id, if this id has produced a result
 * then that value is the 'resultId'.
 * 
 * Components MAY produce more than 1 result by sharing a single ResultId.
 * 
 *
 */
public final class ResultId implements Comparable<ResultId> {
    
    //parent ids
    private final List<Integer> id;
    //core id
    private int resultId = -1;
    
    /**
     * Copies the parent's ids and its resultId, then every argument but the last, which becomes
     * resultId. E.g. a parent with ids [1] and resultId 4, given args (2, 7), gives ids [1, 4, 2]
     * and resultId 7. With no args, resultId stays -1.
     */
    ResultId(ResultId parent, int... id) {
        this.id = new ArrayList<>();
        if (parent != null) {
            // Holds the parent's lock while its ids are read.
            synchronized (parent) {
                //need to add all the parent's ids
                this.id.addAll(parent.id);
                this.id.add(parent.resultId);
            }
        }
        for (int i=0; i<id.length-1; i++) {
            this.id.add(id[i]);
        }
        if (id.length > 0)
            resultId = id[id.length-1];
    }
    
    /**
     * A resultId of -1 means this id has produced no result.
     */
    public boolean isResult() {
        return resultId != -1;
    }
    
    /**
     * 
     * @return The id directly relating to this result id.
     */
    public int resultId() {
        return resultId;
    }
    
    /**
     * Returns the parent ids followed by resultId, so the array always has at least one element.
     */
    public Integer[] get() {
        Integer[] out = id.toArray(new Integer[id.size()+1]);
        out[id.size()] = resultId;
        return out;
    }
    
    @Override
    public int hashCode() {
        //we can filter on ids > 0 because no component
        //in the correct case should have an id <= 0
        //if parent ids have all the same result id but
        //different parents get mixed up we need to use
        //primes to further the ids
        if (resultId > 0)
            return resultId;
        
        // Each positive parent id is XORed with the prime for its position. E.g. ids [3, 5] give
        // (1^3) + (2^5) = 2 + 7 = 9.
        int hashCode = 0;
        for (int i=0; i<id.size(); i++) {
            if (id.get(i) > 0)
                hashCode += getPrime(i) ^ id.get(i);
        }
        return hashCode;
    }

    @Override
    public int compareTo(ResultId that) {
        if (that == null) {
            return 1;
        }
        if (this.resultId == that.resultId && this.resultId != -1 && this.id.size() == that.id.size()) {
            return 0;
        }
        // Ids with more parents sort first. Ids of equal length compare their parents from the
        // last one back.
        if (this.id.size() < that.id.size()) {
            return 1;
        }
        if (that.id.size() < this.id.size()) {
            return -1;
        }
        
        for (int i = this.id.size()-1; i >= 0; i--) {
            if (this.id.get(i) < that.id.get(i)) {
                return -1;
            }
            if (this.id.get(i) > that.id.get(i)) {
                return 1;
            }
        }
        return Integer.compare(this.resultId, that.resultId);
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        ResultId that = (ResultId) other;
        
        if (this.resultId != that.resultId)
            return false;
        if (this.id.size() != that.id.size())
            return false;
        if (this.resultId != -1)
            return true;
        
        for (int i=0; i<this.id.size(); i++) {
            if (!this.id.get(i).equals(that.id.get(i)))
                return false;
        }
        
        return true;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i=0; i<id.size(); i++) {
            if (id.get(i) >= 0) {
                if (!first)
                    sb.append("-");
                sb.append(id.get(i));
                first = false;
            }
        }
        if (resultId >= 0)
            sb.append("-" + resultId);
        return sb.toString();
    }
    
    /**
     * Index 0 holds 1, so getPrime(0) is 1 and getPrime(1) is 2.
     */
    private static List<Integer> PRIMES = new ArrayList<>();
    static {
        PRIMES.add(1);
    }
    
    public static int getPrime(int index) {
        //continue the search after the last stored prime
        int i = PRIMES.get(PRIMES.size()-1) + 1;
        // Searches until the list reaches the index, and each prime found stays cached for later
        // calls.
        while (PRIMES.size() <= index){
            if (isPrime(i)) {
                PRIMES.add(i);
            }
            i++;
        }
        return PRIMES.get(index);
    }
    
    private static boolean isPrime(int n) {
        for (int i=2; i<n; i++) {
            if (n % i == 0)
                return false;
        }
        return true;
    }
}
