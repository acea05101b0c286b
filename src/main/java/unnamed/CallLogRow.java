/*
 * Plain holder of public fields for one row, with no behaviour of its own.
 */
package unnamed;

/**
 * One call shown in the call log detail: its label, billed duration in ms and direction flags.
 */
public final class CallLogRow {
    public String name;
    public long duration;
    public boolean app;
    public boolean missed;
    public String label;
}
