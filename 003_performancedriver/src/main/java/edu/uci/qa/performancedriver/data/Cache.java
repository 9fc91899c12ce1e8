/*
 * Plain holder of three public slots for each primitive type and for String, kept as one shared
 * instance in the current DataPool.
 */
package edu.uci.qa.performancedriver.data;

public class Cache implements Data {
	public boolean bool0;
	public boolean bool1;
	public boolean bool2;
	
	public byte byte0;
	public byte byte1;
	public byte byte2;
	
	public char char0;
	public char char1;
	public char char2;
	
	public short short0;
	public short short1;
	public short short2;
	
	public int int0;
	public int int1;
	public int int2;
	
	public long long0;
	public long long1;
	public long long2;
	
	public float float0;
	public float float1;
	public float float2;
	
	public double double0;
	public double double1;
	public double double2;
	
	public String string0;
	public String string1;
	public String string2;
	
	/**
	 * Returns the pool's instance, creating and storing it on first call; it is also the public
	 * static get() that DataPool validation demands.
	 */
	public static Cache get(){ return DataPoolService.getPool().get(Cache.class); }
}
