/*
 * Shows the quick-dial slots as a grid and wires the listeners that edit them. initViews loads the
 * stored entries, hands them to FastCallAdapter, installs FastCallResultListener as the activity's
 * result handler and sets FastCallItemClickListener on the grid. The listeners share
 * selectedNumber, adapter and handler with this view, and adapter stays null until initViews runs.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.widget.layout.ScrollGridView;

/**
 * Fast-call grid view.  Lets the user assign a contact/number to each of
 * the quick-dial slots.
 */
public final class FastCallView extends EntityView {

    private ScrollGridView fastCallGrid;
    private Button backButton;
    /**
     * Slot number of the last menu action; FastCallMenuListener sets it and the result listener
     * reads it when the picker returns.
     */
    int selectedNumber = 0;
    private FastCallEntry[] entries;
    FastCallAdapter adapter;
    Handler handler = new FastCallHandler(this);

    public FastCallView(Context context, EntityActivity activity) {
        super(context, activity);
        inflateView(R.layout.ui_view_fast_call);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void initViews() {
        backButton = (Button) findViewById(R.id.view_title_back_button);
        backButton.setOnClickListener(new EntityViewBackClickListener(this));

        fastCallGrid = (ScrollGridView) findViewById(R.id.ui_view_fast_call_list);
        entries = DialUtil.getFashCallList();

        adapter = new FastCallAdapter(getEntityActivity(), entries);
        fastCallGrid.setAdapter(adapter);

        // Replaces any result handler the activity had, so picker results reach this view.
        getEntityActivity().activityResultHandler = new FastCallResultListener(this);

        fastCallGrid.setOnItemClickListener(new FastCallItemClickListener(this));
    }
}
