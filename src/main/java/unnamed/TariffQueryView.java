/*
 * Shows the call rate table with a prefix search. initViews builds the list over entries, wires
 * the listeners and starts loadTariffs, whose task fills entries through TariffHandler. The search
 * watcher, the picker result and the handler all refilter through filterEntries, which swaps the
 * adapter's items for a new list of matches. loading keeps two loads from running at once, and
 * release drops entries.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.widget.ProcessBarExt;
import com.evsafen.voip.widget.TipsView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TariffQueryView extends EntityView {
	EditText searchInput;
	ImageButton clearButton;
	/**
	 * The full table. The adapter starts on this list, and filterEntries later gives it a separate
	 * list of matches.
	 */
	ArrayList entries;
	TariffAdapter adapter;
	TipsView tipView;
	RelativeLayout listLayout;
	ProcessBarExt loadingBar;
	private ListView listView;
	ProgressBar progressBar;
	private Button goButton;
	long lastTime = 0;
	/**
	 * A Boolean flag for a running load: loadTariffs sets it and TariffLoadCallback clears it.
	 */
	Object loading = Boolean.FALSE;
	Handler handler = new TariffHandler(this);
	ResultCallback loadCallback = new TariffLoadCallback(this);

	public TariffQueryView(Context context, EntityActivity entityActivity) {
		super(context, entityActivity);
		this.inflateView(R.layout.ui_view_call_query_tariff);
	}

	@Override
	public final void initViews() {
		this.entries = new ArrayList();
		this.searchInput = (EditText) this.findViewById(R.id.view_call_tarffe_search);
		this.clearButton = (ImageButton) this.findViewById(R.id.view_call_tarffe_search_clear);
		this.tipView = (TipsView) this.findViewById(R.id.view_call_select_tip_user);
		this.loadingBar = (ProcessBarExt) this.findViewById(R.id.view_call_select_refresh);
		this.goButton = (Button) this.findViewById(R.id.view_title_go_button);
		this.listLayout = (RelativeLayout) this.findViewById(R.id.view_call_select_list_layout);
		this.listView = (ListView) this.findViewById(R.id.view_call_select_list);
		this.adapter = new TariffAdapter(this.getEntityActivity(), this.entries);
		this.listView.setAdapter(this.adapter);
		this.tipView.reset();
		this.tipView.setTip(ResourceUtils.getString(R.string.ui_view_query_tip_title), TextResources.getQueryTip());
		this.tipView.setButton(false, 8);
		this.tipView.clickListener = new RechargeCallback(this);
		this.progressBar = (ProgressBar) this.findViewById(R.id.view_call_tarffe_search_load);
		this.getEntityActivity().activityResultHandler = new DialResultCallback(this);
		this.clearButton.setOnClickListener(new ClearClickListener(this));
		this.loadingBar.setListener(new TariffViewCallback(this));
		this.goButton.setOnClickListener(new CountrySelectClickListener(this));
		this.findViewById(R.id.view_title_back_button).setOnClickListener(new EntityViewBackClickListener(this));
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
		this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		// The load starts after the adapter exists because the handler fills entries and then
		// notifies the adapter.
		this.loadTariffs();
	}

	/**
	 * Normalizes the prefix to a leading plus: "0086" and "86" both become "+86", while "+86" is
	 * unchanged.
	 */
	final void filterEntries(String prefix, boolean fromPicker) {
		try {
			String rest;
			if(!prefix.startsWith("+")) {
				if(prefix.startsWith("00")) {
					rest = prefix.substring(2);
					prefix = new StringBuilder("+").append(rest).toString();
				} else {
					prefix = new StringBuilder("+").append(prefix).toString();
				}
			}

			ArrayList matches = new ArrayList(3);
			Iterator iterator = this.entries.iterator();

			// Walks every entry. The inner loop skips zones that do not start with the prefix, and
			// returns once the iterator is exhausted.
			while(true) {
				RateItem item;
				do {
					if(!iterator.hasNext()) {
						TariffAdapter listAdapter = this.adapter;
						// The adapter shows only the matches while entries stays whole, so every
						// later filter searches the full table.
						listAdapter.items = matches;
						listAdapter.notifyDataSetChanged();
						return;
					}

					item = (RateItem)iterator.next();
				} while(!item.zone.startsWith(prefix));

				// a short prefix from the picker only matches codes at most three characters longer
				if(fromPicker && prefix.length() <= 2 && item.zone.length() > prefix.length() + 3) {
					continue;
				}

				matches.add(item);
			}
		} catch(Exception e) {
		}

	}

	@Override
	public final void release() {
		// Once entries is null, filterEntries fails inside its try and message 2 skips its copy.
		if(this.entries != null) {
			this.entries.clear();
			this.entries = null;
		}

	}

	final void loadTariffs() {
		synchronized(this.loading) {
			// An early return keeps a reload from starting a second task while one is running.
			if(((Boolean)this.loading).booleanValue()) {
				return;
			}

			this.loading = Boolean.TRUE;
		}

		Presenter task = new Presenter();
		// Only one callback is set, and TariffLoadCallback acts only on the background pass.
		task.setCallback(this.loadCallback);
		task.start();
	}
}
