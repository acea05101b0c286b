/*
 * Adapts a fixed array of speed-dial entries to a grid, where array index i is slot i + 1 and a
 * null entry is an empty slot. update changes the array in place and calls notifyDataSetChanged so
 * the grid rebinds. getView builds or reuses a centered TextView for each cell. The array is kept
 * by reference, so the caller also sees changes made through update.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordano.packet.R;

/**
 * Grid of the nine speed-dial slots; index i shows slot i + 1 with its name (or number), or the
 * not-set text when the slot is empty.
 */
public final class FastCallAdapter extends BaseAdapter {
    private final Context context;
    private final FastCallEntry[] entries;

    public FastCallAdapter(Context context, FastCallEntry[] entries) {
        this.context = context;
        this.entries = entries;
    }

    /**
     * Mode 1 puts the entry into the 1-based slot, mode 2 empties the slot; the grid then redraws.
     */
    public final void update(int slot, FastCallEntry entry, int mode) {
        // Slots outside 1 to the array length are ignored. For example, slot 0 or slot 10 with
        // nine entries changes nothing.
        if (slot < 1 || slot > entries.length) {
            return;
        }
        if (mode == 1) {
            entries[slot - 1] = entry;
        } else if (mode == 2) {
            entries[slot - 1] = null;
        }
        // Runs for any mode, so an unknown mode redraws the grid without changing it.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entries.length;
    }

    @Override
    public final Object getItem(int position) {
        return entries[position];
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, because slots never move in the array.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is restyled in full, because it may have shown any other slot.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(8, 24, 8, 24);
        text.setBackgroundColor(ResourceUtils.getColor(R.color.number_list_default));
        text.setTextColor(ResourceUtils.getColor(R.color.white));
        FastCallEntry entry = entries[position];
        String label;
        if (entry == null) {
            label = ResourceUtils.getString(R.string.fast_call_empty);
        } else {
            // Falls back to the phone number when the entry has no display name.
            label = StringUtils.isEmpty(entry.m_showName) ? entry.m_phoneNumber : entry.m_showName;
        }
        // For example, position 2 with the name "Home" shows "3", then "Home" on the next line.
        text.setText((position + 1) + "\n" + label);
        return text;
    }
}
