/*
 * Mutable holder for two int values, read and written directly through its public fields.
 */
package com.baidu.ugc.editvideo.editvideo.particle;

public class IntPair
{
    public int first;
    public int second;

    public IntPair(int first, int second)
    {
        this.first = first;
        this.second = second;
    }
}
