package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Contacts;

import org.robolectric.Robolectric;

import unnamed.CallRecordManager;

import java.util.List;

/**
 * Stand-in for the phone's own contacts (the old android.provider.Contacts tables, authority
 * "contacts", and the SIM's "icc/adn"), which Robolectric doesn't serve: in-memory SQLite tables
 * with only the URIs and columns the app reads and writes. Tests and the start harness register
 * it with {@link #register()}; the app queries it as it is.
 */
public final class PeopleProvider extends ContentProvider {
	SQLiteDatabase db;

	/**
	 * Registers fresh, empty contacts for authorities "contacts" and "icc" and returns them, once
	 * the app's start-up contacts load (AppRunStateThread, whose wait for the login passes at once
	 * here) is over: the app skips change notices while a load runs, so people added during it
	 * would not reach the app.
	 */
	public static PeopleProvider register() {
		PeopleProvider people = Robolectric.buildContentProvider(PeopleProvider.class).create(Contacts.AUTHORITY + ";icc").get();
		try {
			for (int i = 0; i < 500 && CallRecordManager.getInstance().status != 2; i++)
				Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return people;
	}

	/** Adds a person with the given mobile numbers, as the phone's own contacts app would. */
	public long addPerson(String name, String... numbers) {
		ContentValues values = new ContentValues();
		values.put(Contacts.People.NAME, name);
		long id = ContentUris.parseId(insert(Contacts.People.CONTENT_URI, values));
		for (String number : numbers)
			addPhone(id, Contacts.Phones.TYPE_MOBILE, null, number);
		return id;
	}

	/** Adds a number of the type (custom with its label) to the person. */
	public void addPhone(long person, int type, String label, String number) {
		ContentValues values = new ContentValues();
		values.put(Contacts.Phones.TYPE, type);
		values.put(Contacts.Phones.LABEL, label);
		values.put(Contacts.Phones.NUMBER, number);
		insert(Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.People.CONTENT_URI, person), "phones"), values);
	}

	/** Adds a contact method (kind as Contacts.KIND_*) or, with kind -1, an organisation. */
	public void addDetail(long person, int kind, int type, String data) {
		ContentValues values = new ContentValues();
		values.put("person", person);
		values.put("type", type);
		if (kind < 0) {
			values.put("company", data);
			insert(Contacts.Organizations.CONTENT_URI, values);
		} else {
			values.put("kind", kind);
			values.put("data", data);
			insert(Contacts.ContactMethods.CONTENT_URI, values);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		String id = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		db.execSQL("CREATE TABLE people (" + id + "name TEXT, photo BLOB)");
		db.execSQL("CREATE TABLE phones (" + id + "person INTEGER, type INTEGER, number TEXT, label TEXT)");
		db.execSQL("CREATE TABLE contact_methods (" + id + "person INTEGER, kind INTEGER, data TEXT, type INTEGER, label TEXT)");
		db.execSQL("CREATE TABLE organizations (" + id + "person INTEGER, company TEXT, type INTEGER, label TEXT)");
		db.execSQL("CREATE TABLE groups (" + id + "name TEXT, system_id TEXT)");
		db.execSQL("CREATE TABLE groupmembership (" + id + "person INTEGER, group_id INTEGER)");
		db.execSQL("CREATE TABLE adn (" + id + "name TEXT, number TEXT)");
		// People rows as the phone lists them: the display name and the primary (first) number.
		db.execSQL("CREATE VIEW people_view AS SELECT _id, name, name AS display_name, photo,"
				+ " (SELECT number FROM phones WHERE person = people._id ORDER BY _id LIMIT 1) AS number FROM people");
		db.execSQL("INSERT INTO groups (name, system_id) VALUES ('My Contacts', 'Contacts')");
		return true;
	}

	/** The table a URI names; a row id in the path narrows the selection. */
	static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		// Every path under the icc authority goes to the one adn table, so fdn and sdn URIs read
		// the same rows here, while Android's SIM provider keeps those lists apart.
		return "icc".equals(uri.getAuthority()) ? "adn" : path.get(0);
	}

	static long rowId(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.size() > 1 && path.get(1).matches("\\d+") ? Long.parseLong(path.get(1)) : -1;
	}

	static String where(String column, long id, String selection) {
		String own = column + " = " + id;
		return selection == null ? own : own + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String table = table(uri);
		List<String> path = uri.getPathSegments();
		long id = rowId(uri);
		if (table.equals("people")) {
			table = "people_view";
			if (path.size() == 3 && path.get(1).equals("filter")) {
				selection = "name LIKE ?";
				args = new String[] { "%" + path.get(2) + "%" };
			} else if (path.size() == 3 && path.get(2).equals(Contacts.Photos.CONTENT_DIRECTORY)) {
				return db.query("people", new String[] { "photo AS data" }, "_id = " + id + " AND photo IS NOT NULL", null, null, null, null);
			} else if (path.size() == 3) {
				table = path.get(2);
				selection = where("person", id, selection);
			} else if (id >= 0) {
				selection = where("_id", id, selection);
			}
		} else if (id >= 0) {
			selection = where("_id", id, selection);
		}
		Cursor cursor = db.query(table, projection, selection, args, null, null, order);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		List<String> path = uri.getPathSegments();
		values = new ContentValues(values);
		if (table.equals("people") && path.size() == 3) {
			table = path.get(2);
			values.put("person", rowId(uri));
		}
		if (table.equals("adn") && values.containsKey("tag"))
			values.put("name", values.getAsString("tag"));
		values.remove("tag");
		long id = db.insert(table, null, values);
		if (id < 0)
			return null;
		changed(uri);
		return ContentUris.withAppendedId(Uri.withAppendedPath(Uri.parse("content://" + uri.getAuthority()), table), id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String table = table(uri);
		long id = rowId(uri);
		if (table.equals("adn") && selection != null)
			selection = selection.replace("tag", "name");
		if (id >= 0)
			selection = where("_id", id, selection);
		if (table.equals("people"))
			for (String owned : new String[] { "phones", "contact_methods", "organizations", "groupmembership" })
				db.delete(owned, "person IN (SELECT _id FROM people" + (selection == null ? "" : " WHERE " + selection) + ")", args);
		int count = db.delete(table, selection, args);
		if (count > 0)
			changed(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String table = table(uri);
		long id = rowId(uri);
		List<String> path = uri.getPathSegments();
		values = new ContentValues(values);
		if (table.equals("people") && path.size() == 3 && path.get(2).equals(Contacts.Photos.CONTENT_DIRECTORY)) {
			values.put("photo", values.getAsByteArray("data"));
			values.remove("data");
		}
		if (id >= 0)
			selection = where("_id", id, selection);
		int count = db.update(table, values, selection, args);
		if (count > 0)
			changed(uri);
		return count;
	}

	/** Tells the observers of the URI and of the people list, as the phone's provider does. */
	void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		if (!uri.toString().startsWith(Contacts.People.CONTENT_URI.toString()))
			getContext().getContentResolver().notifyChange(Contacts.People.CONTENT_URI, null);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets null here, unlike the phone's contacts provider, which gives a directory
		// or item MIME type for its people, phones and other URIs.
		return null;
	}
}
