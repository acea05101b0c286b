/*
 * Serializes every contact group held by CallRecordManager into a JSON array string, with one
 * object per group holding its trimmed name and a "phone" array of its items.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContactJsonBuilder {
    public static String buildContactsJson() {
        try {
            JSONArray array = new JSONArray();
            Iterator it = CallRecordManager.getInstance().records.entries.entrySet().iterator();
            while (it.hasNext()) {
                ContactGroup group = (ContactGroup) ((Map.Entry) it.next()).getValue();
                // Null groups and groups with no members are left out of the output.
                int size = group != null ? group.memberCount() : 0;
                if (size > 0) {
                    try {
                        JSONObject obj = new JSONObject();
                        // A group whose name or any item fails to serialize is dropped whole,
                        // since obj is added to array only after every item succeeds.
                        obj.put("name", group.name.trim());
                        JSONArray arr = new JSONArray();
                        for (int i = 0; i < size; i++) {
                            JSONObject phoneObj = new JSONObject();
                            // Each item becomes {"t": typeId, "n": getValue(true), "p": value}.
                            phoneObj.put("t", ((ContactItem) group.members.get(i)).typeId);
                            phoneObj.put("n", ((ContactItem) group.members.get(i)).getValue(true));
                            phoneObj.put("p", ((ContactItem) group.members.get(i)).value);
                            arr.put(phoneObj);
                        }
                        obj.put("phone", arr);
                        array.put(obj);
                    } catch (Exception e) {
                        // a contact that fails to serialize is skipped
                    }
                }
            }
            return array.toString();
        } catch (Exception e) {
            // Null is returned only when iterating the records fails; an empty record map gives
            // "[]".
            return null;
        }
    }
}
