/*
 * The constructor inflates the layout, initViews wires the two buttons, and onClick checks the
 * name, then starts a Presenter whose task carries it. This view is both of the Presenter's
 * callbacks, and onResult serves both halves. Off the UI thread it makes the blocking server call
 * and completes the task with its answer; on the UI thread it shows that answer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

/**
 * The forgotten password screen (VGetPwd): sends the user name to the server, which sends the
 * password to the bound phone, and shows the server's answer.
 */
public final class GetPasswordView extends EntityView implements View.OnClickListener, ResultCallback {
	EditText nameEdit;
	TextView answerView;

	public GetPasswordView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_get_pwd);
	}

	@Override
	public final void initViews() {
		nameEdit = (EditText) findViewById(R.id.view_get_pwd_username);
		answerView = (TextView) findViewById(R.id.view_get_pwd_answer);
		// Prefills the name field with the current session's user name when there is one.
		if (!StringUtils.isEmpty(SessionState.userName))
			nameEdit.setText(SessionState.userName);
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
		findViewById(R.id.view_get_pwd_submit).setOnClickListener(this);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.view_title_back_button) {
			getEntityActivity().finish();
			return;
		}
		// Trimmed first, so a name of only spaces counts as empty.
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			answerView.setText(R.string.get_pwd_username_empty);
			return;
		}
		answerView.setText(R.string.get_pwd_sending);
		Presenter presenter = new Presenter();
		presenter.setTask(new ActivityResult(name));
		presenter.setCallbacks(this, this);
		presenter.start();
	}

	/** Off the UI thread it asks the server; on it, it shows the answer. */
	@Override
	public final void onResult(ActivityResult result) {
		if (!result.onUiThread) {
			result.getTask().setResult(new ActivityResult(ServerApi.findPassword((String) result.data)));
			result.getTask().complete();
			return;
		}
		AuthResult auth = (AuthResult) result.data;
		// A failed call shows the generic network error, not the server's message.
		answerView.setText(auth.success ? auth.getMessage() : ResourceUtils.getString(R.string.http_network_error));
	}
}
