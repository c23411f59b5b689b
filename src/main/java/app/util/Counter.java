/*
 * Holds a count that starts at 1 and an upper value max, 12 unless given; increment and reset
 * change only count, and no method here compares count with max.
 */
package app.util;

public class Counter {
    public int count = 1;
    public int max = 12;

    public Counter(){
        this.count = 1;
        this.max = 12;
    }

    public Counter(int max) {
        this.max = max;
        this.count = 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void increment(){
        this.count++;
    }

    public void reset(){
        this.count = 1;
    }
}
