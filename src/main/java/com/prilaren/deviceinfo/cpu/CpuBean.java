package com.prilaren.deviceinfo.cpu;

/**
 * One row of a CPU table: the CPU name and its rank.
 */
public class CpuBean {
    public String cpuName;
    public int rank;
}
