/*
 * Implements ContactsProvider on top of the legacy android.provider.Contacts tables (People,
 * Phones, ContactMethods and Organizations). It reaches them through the content resolver of
 * AppGlobals.application, which each method fetches itself, so no set-up call or call order is
 * needed. Read methods run a query, walk the cursor and turn rows into ContactItem, ContactGroup
 * or field objects; getContactIndex combines a people query, a per-person phone query and
 * ContactCache into one index. Write methods either create a person and then insert phone rows
 * under that person's URI, or replace a person's child rows by deleting the old ones before
 * inserting the new list. The label methods map provider type codes to localized resource strings,
 * and several interface methods return fixed values.
 */
package com.melvoto.library.phonesdk;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.Contacts;
import android.telephony.gsm.SmsManager;

import com.tordano.packet.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AppGlobals;
import unnamed.ContactCache;
import unnamed.ContactField;
import unnamed.ContactGroup;
import unnamed.ContactIndex;
import unnamed.ContactItem;
import unnamed.ContactsProvider;
import unnamed.DbUtils;
import unnamed.EmailField;
import unnamed.OrganizationField;
import unnamed.PhoneKind;
import unnamed.ProviderFactory;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TelephoneField;

public class SDK_3 implements ContactsProvider {
	SmsManager smsManager=null;
	/**
	 * Writes only the name column of the People row whose id is appended to the content URI,
	 * turning a null name into an empty string. Returns true when at least one row changed. A
	 * missing row (update count 0) gives false, as does any exception, whose stack trace is
	 * printed. updateContact delegates here for type 1.
	 */
	private static boolean updateContactName(Long id,String name){
	
		try {
			final ContentResolver contentResolver=AppGlobals.application.getContentResolver();
			ContentValues contentValues=new ContentValues();
			
			Uri uri=Uri.withAppendedPath(Contacts.People.CONTENT_URI,String.valueOf(id));
			
			contentValues.put("name",name==null ? "" :name);
			
			
			if(contentResolver.update(uri, contentValues,null, null) > 0) return true;								
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Loads every phone row of one person as ContactItem objects, keeping number, type code and,
	 * only for TYPE_CUSTOM, the stored label. Returns null when the cursor is null or empty and
	 * when any exception occurs, so callers must treat null as no phones; getContactIndex replaces
	 * that null with an empty list.
	 */
	private static ArrayList queryPhones(long personId){
		ArrayList<ContactItem> items=null;
		try {
			Cursor cr=AppGlobals.application.getContentResolver().query(Contacts.Phones.CONTENT_URI,new String[] {Contacts.Phones.NUMBER,Contacts.Phones.TYPE,Contacts.Phones.LABEL},Contacts.Phones.PERSON_ID+"="+String.valueOf(personId), null, null);
			
			if(cr!=null && cr.moveToFirst()){
				String phone="";
				
				items=new ArrayList<ContactItem>(cr.getCount());
				do{
					// The raw number goes through StringUtils.replaceIfNotEmpty with "-" and "",
					// and then spaces are removed, so "555 0100" is kept as "5550100". Rows whose
					// number comes out null or empty are skipped, so the list can be shorter than
					// the cursor count used as its capacity.
					phone=StringUtils.replaceIfNotEmpty(cr.getString(0),"-","");
					if(phone!=null && !"".equals(phone)){					
						phone=phone.replace(" ", "");					
						ContactItem phoneOne=new ContactItem();
						phoneOne.value=phone;
						phoneOne.typeId=cr.getInt(1);					
						if(phoneOne.typeId==Contacts.Phones.TYPE_CUSTOM) phoneOne.customLabel=cr.getString(2);
						items.add(phoneOne);
					}
				}while(cr.moveToNext());
			}	
			DbUtils.close(cr);
			
		} catch (Exception e) {
			items=null;
		}
		return items;
	}
	
	
	/**
	 * Deletes a person's phone rows one URI at a time: it first collects the row ids and closes
	 * the cursor, then deletes by id. It stops and returns false at the first id whose delete
	 * removes no row, leaving later rows in place. It returns true when every delete succeeded,
	 * and also when no ids were found, including when the query threw and the exception was
	 * swallowed.
	 */
	private static Boolean deletePhones(long personId){
		ArrayList<Long> ids=null;
		try {
			ContentResolver cr=AppGlobals.application.getContentResolver();
			Cursor cursor=cr.query(Contacts.Phones.CONTENT_URI, new String[]{Contacts.Phones._ID},Contacts.Phones.PERSON_ID+"="+String.valueOf(personId), null, null);
			
			if(cursor!=null && cursor.moveToFirst()){	
				ids=new ArrayList<Long>(3);
				do{
					ids.add(cursor.getLong(0));										
				}while(cursor.moveToNext());
			}	
			DbUtils.close(cursor);
		} catch (Exception e) {
		}
		if(ids!=null&&ids.size()>0){
			for(long id:ids) 
				if(id>0) 
					if(DbUtils.deleteUri(AppGlobals.application, Uri.withAppendedPath(Contacts.Phones.CONTENT_URI, String.valueOf(id)))<=0) return false;
		}else{			
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(true);		
	}
	
	
	/**
	 * No counting is done; every name gives 0.
	 */
	@Override
	public final int countByName(String itemName) {		
		return 0;
	}

	/**
	 * Finds the person owning any of the given numbers with one query that has one placeholder per
	 * number, bound in order from callIds; two numbers give "NUMBER = ? or NUMBER = ? or
	 * 100000=0". Numbers are matched exactly as passed, without the dash and space handling of
	 * queryPhones. Returns the person id of the first row; null or empty input, no match or any
	 * exception gives 0.
	 */
	@Override
	public final long lookupPersonId(String[] callIds) {
		long personId=0;
		try {
			if(callIds!=null&&callIds.length>0){							
				String[] projection=new String[]{Contacts.Phones.PERSON_ID};
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<callIds.length;i++) 
					sb.append(Contacts.Phones.NUMBER +" = ?").append(" or ");
				// always-false term closes the trailing " or "
				sb.append(" 100000=0");
				
				Cursor cursor=AppGlobals.application.getContentResolver().query(Contacts.Phones.CONTENT_URI,projection,sb.toString(),callIds,null);
				String sPersonId=null;
				if( cursor!=null && cursor.moveToFirst())  sPersonId=cursor.getString(0);
				cursor.close();				

				if(sPersonId!=null) personId=StringUtils.parseLongOrDefault(sPersonId, 0L);
			}
		} catch (Exception e) {
			
		}
		return personId;
		
	}

	/**
	 * Opens the photo stream of the People row with this id through openContactPhotoInputStream
	 * and decodes it into a Bitmap. Any exception is swallowed and gives null; this includes a
	 * null id, which fails when it is unboxed for ContentUris.withAppendedId. The stream is closed
	 * only when decoding did not throw.
	 */
	@Override
	public final Bitmap getPhoto(Long id) {
		Bitmap bm=null;
		try {
			Uri uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);
			InputStream is = Contacts.People.openContactPhotoInputStream(AppGlobals.application.getContentResolver(), uri);
			bm = BitmapFactory.decodeStream(is);			
			if(is!=null) is.close();
		} catch (Exception e) {			
		}		
		return bm;
	}

	/**
	 * Reads one person by id into a ContactGroup with only id and display name filled; no phone
	 * numbers are loaded. A null projection fetches all People columns, and the two needed columns
	 * are looked up by name. Returns null when the id matches no row. Unlike most methods here,
	 * exceptions are not caught and reach the caller.
	 */
	@Override
	public final ContactGroup getContactGroup(long itemId) {
		ContactGroup item=null;
		Uri uri=ContentUris.withAppendedId(Contacts.People.CONTENT_URI,itemId);
			
		Cursor cursor=AppGlobals.application.getContentResolver().query(uri, null, null, null, null);
		
		if(cursor!=null && cursor.moveToFirst()){
			item=new ContactGroup();
			item.id=cursor.getLong(cursor.getColumnIndex(Contacts.People._ID));
			item.name=cursor.getString(cursor.getColumnIndex(Contacts.People.DISPLAY_NAME));
		}		
		if(cursor!=null) cursor.close();
		return item;
	}

	/**
	 * Returns false for every input without touching the provider.
	 */
	@Override
	public final Boolean checkEntries(ArrayList keys, long personId) {		
		return Boolean.valueOf(false);
	}

	/**
	 * Creates a person through createPersonInMyContactsGroup, which inserts the People row and
	 * adds it to the My Contacts group, then inserts up to two phone rows into that person's
	 * phones sub-directory. A phone is skipped when it is null or its value is empty. For
	 * TYPE_CUSTOM, the label from getValue(false) is stored next to the custom type. The id is
	 * parsed from the new person URI; an exception before that returns the starting value 0.
	 */
	@Override
	public final Long createContact(String name, ContactItem mobile, ContactItem work) {
		Long personId=Long.valueOf(0);
		try {
			ContentResolver cr=AppGlobals.application.getContentResolver();
			ContentValues cv=new ContentValues();
			cv.put(Contacts.People.NAME, name==null?"":name);		
			Uri uri=Contacts.People.createPersonInMyContactsGroup(cr, cv);
			if(uri!=null){
				Uri insertUri=Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
				if(mobile!=null&&!StringUtils.isEmpty(mobile.value)){
					// The same ContentValues is reused, so it is cleared first; otherwise the
					// person NAME put above would be sent along with the phone row.
					cv.clear();
					if(mobile.typeId==Contacts.Phones.TYPE_CUSTOM){
						cv.put(Contacts.Phones.TYPE,Contacts.Phones.TYPE_CUSTOM);
						cv.put(Contacts.Phones.LABEL,mobile.getValue(false));
					}else cv.put(Contacts.Phones.TYPE, mobile.typeId);
					cv.put(Contacts.Phones.NUMBER, mobile.value);	
					cr.insert(insertUri, cv);
				}
				if(work!=null&&!StringUtils.isEmpty(work.value)){
					cv.clear();
					if(work.typeId==Contacts.Phones.TYPE_CUSTOM){
						cv.put(Contacts.Phones.TYPE,Contacts.Phones.TYPE_CUSTOM);
						cv.put(Contacts.Phones.LABEL,work.getValue(false));
					}else cv.put(Contacts.Phones.TYPE, work.typeId);
					cv.put(Contacts.Phones.NUMBER, work.value);	
					cr.insert(insertUri, cv);					
				}
			}	
			personId= DbUtils.parseId(uri);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return personId;
	}	

	/**
	 * Like the two-phone overload, but it inserts every list item in order with no empty-value
	 * check, so an item with an empty value is still written. Returns null instead of 0 when an
	 * exception occurs. Every element must be a ContactItem; otherwise the cast throws a
	 * ClassCastException, which is caught after the person row and any earlier phones were already
	 * inserted.
	 */
	@Override
	public final Long createContact(String name, ArrayList phones) {
		Long personId=null;
		try {
			ContentResolver cr=AppGlobals.application.getContentResolver();
			ContentValues cv=new ContentValues();
			cv.put(Contacts.People.NAME, name==null?"":name);
			Uri uri=Contacts.People.createPersonInMyContactsGroup(cr, cv);		
			if(uri!=null){
				Uri insertUri=Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
				if(phones!=null&&phones.size()>0){
					for(ContactItem phone:(ArrayList<ContactItem>)phones){
						cv.clear();
						if(phone.typeId==Contacts.Phones.TYPE_CUSTOM){
							cv.put(Contacts.Phones.TYPE,Contacts.Phones.TYPE_CUSTOM);
							cv.put(Contacts.Phones.LABEL,phone.getValue(false));							
						}else  cv.put(Contacts.Phones.TYPE, phone.typeId);
						cv.put(Contacts.Phones.NUMBER, phone.value);
						cr.insert(insertUri, cv);					
					}	
				}
			}
			personId=DbUtils.parseId(uri);			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return personId;
	}	

	/**
	 * Maps a phone type code to its localized name. Codes outside the seven listed cases,
	 * TYPE_CUSTOM included, fall to the default and get the custom label, so no code yields null
	 * from the switch itself.
	 */
	@Override
	public final String getPhoneTypeLabel(int type) {
String result=null;		
		
		switch(type){
			case Contacts.PhonesColumns.TYPE_HOME:
				result=ResourceUtils.getString(R.string.TYPE_HOME);
				break;
			case Contacts.PhonesColumns.TYPE_MOBILE:
				result=ResourceUtils.getString(R.string.TYPE_MOBILE);
				break;
			case Contacts.PhonesColumns.TYPE_WORK:
				result=ResourceUtils.getString(R.string.TYPE_WORK);
				break;
			case Contacts.PhonesColumns.TYPE_FAX_WORK:
				result=ResourceUtils.getString(R.string.TYPE_FAX_WORK);
				break;
			case Contacts.PhonesColumns.TYPE_FAX_HOME:
				result=ResourceUtils.getString(R.string.TYPE_FAX_HOME);
				break;
			case Contacts.PhonesColumns.TYPE_PAGER:
				result=ResourceUtils.getString(R.string.TYPE_PAGER);
				break;
			case Contacts.PhonesColumns.TYPE_OTHER:
				result=ResourceUtils.getString(R.string.TYPE_OTHER);
				break;					
			default:
				result=ResourceUtils.getString(R.string.TYPE_CUSTOM);
				break;
		}
		return result;
	}

	@Override
	public final LinkedHashMap getPhoneTypeLabels() {
		// A LinkedHashMap keeps insertion order, so a list built from it shows home first and
		// custom last. It uses the same resource strings as getPhoneTypeLabel, so the two give
		// matching text.
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(8);
		labels.put(Contacts.PhonesColumns.TYPE_HOME, ResourceUtils.getString(R.string.TYPE_HOME));				
		labels.put(Contacts.PhonesColumns.TYPE_MOBILE, ResourceUtils.getString(R.string.TYPE_MOBILE));		
		labels.put(Contacts.PhonesColumns.TYPE_WORK, ResourceUtils.getString(R.string.TYPE_WORK));		
		labels.put(Contacts.PhonesColumns.TYPE_FAX_WORK, ResourceUtils.getString(R.string.TYPE_FAX_WORK));
		labels.put(Contacts.PhonesColumns.TYPE_FAX_HOME, ResourceUtils.getString(R.string.TYPE_FAX_HOME));		
		labels.put(Contacts.PhonesColumns.TYPE_PAGER, ResourceUtils.getString(R.string.TYPE_PAGER));		
		labels.put(Contacts.PhonesColumns.TYPE_OTHER, ResourceUtils.getString(R.string.TYPE_OTHER));			
		labels.put(Contacts.PhonesColumns.TYPE_CUSTOM, ResourceUtils.getString(R.string.TYPE_CUSTOM));				
		return labels;
	}

	/**
	 * Starts TONE_PROP_BEEP on the given generator and ignores volume, so loudness is whatever the
	 * generator was created with. A null generator makes the call do nothing.
	 */
	@Override
	public final void playTone(ToneGenerator tg,int volume) {
		if(tg!= null) tg.startTone(ToneGenerator.TONE_PROP_BEEP);
	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument of 100 has no effect because PNG is
	 * lossless, and stores the bytes as the photo of the People row with this id. A null bitmap or
	 * null id throws before anything is written. Exceptions are not caught, and the method returns
	 * true once setPhotoData returns.
	 */
	@Override
	public final boolean setPhoto(Bitmap bm, Long personId) {
		ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG,100, bos1);
		byte[] bitmapdata = bos1.toByteArray();
		
		final ContentResolver contentResolver=AppGlobals.application.getContentResolver();
		final Uri uri= ContentUris.withAppendedId(Contacts.People.CONTENT_URI, personId);
		
		Contacts.People.setPhotoData(contentResolver, uri, bitmapdata);
		return true;
	}

	/**
	 * Does nothing with the AudioManager and reports true.
	 */
	@Override
	public final boolean prepareAudio(AudioManager audioManager) {
		return true;		
	}

	/**
	 * The type argument chooses what is written: 1 updates only the name through
	 * updateContactName, 2 replaces only the phone rows, and 0 does both, name first. For example,
	 * type 2 with two phones deletes all phone rows of the person, inserts the two given ones and
	 * returns true. Any other type value writes nothing and returns true. Exceptions print their
	 * trace and give false.
	 */
	@Override
	public final boolean updateContact(Long id, String name, ArrayList phones,int type) {
		
		try {		
			if(type==1) return updateContactName(id,name);
			else{
				ContentResolver cr=AppGlobals.application.getContentResolver();
				ContentValues cv=new ContentValues();
				Uri uri=Uri.withAppendedPath(Contacts.People.CONTENT_URI,String.valueOf(id));
				boolean result=true;
				if(type==0||type==1){
					cv.put(Contacts.People.NAME,name==null ? "" :name);
					boolean nameUpdated=cr.update(uri,cv, null, null)>0;
					// a full update (type 0) keeps reporting success
					if(type!=0) result=nameUpdated;
				}
				if(type==0||type==2){
					if(uri!=null){
						try {
							// Old phone rows are removed before the new list is inserted, so the
							// list replaces them rather than adding to them. The result of
							// deletePhones does not affect the return value.
							deletePhones(id);	
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// New phone rows go into the phones sub-directory of the person URI, which
						// ties them to the person without an explicit PERSON_ID value.
						Uri contactNumberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY );
						if(phones!=null&&phones.size()>0){
							for(ContactItem phone:(ArrayList<ContactItem>)phones){
								cv.clear();
								if(phone.typeId==Contacts.Phones.TYPE_CUSTOM){
									cv.put(Contacts.Phones.TYPE,Contacts.Phones.TYPE_CUSTOM);
									cv.put(Contacts.Phones.LABEL,phone.getValue(false));									
								}else cv.put(Contacts.Phones.TYPE,phone.typeId);
								cv.put(Contacts.Phones.NUMBER,phone.value);
								cr.insert(contactNumberUri, cv);
							}
						}
					}					
				}				
				return result;
			}						
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	/**
	 * Replaces all email rows of a person. It collects the ContactMethods ids whose person matches
	 * and whose kind is KIND_EMAIL and deletes each by its URI. It then inserts one row per
	 * ContactField with PERSON_ID, kind, the address in DATA and the type, plus the getLabel()
	 * text for TYPE_CUSTOM. A person id of 0 or below writes nothing. Deletes and inserts are
	 * separate calls, so an exception midway leaves the old rows removed and only the earlier new
	 * rows inserted.
	 */
	@Override
	public final boolean replaceEmails(Long personId,
			ArrayList emails) {
		try {
			if(personId>0){
				final ContentResolver cr=AppGlobals.application.getContentResolver();
				
				Cursor oldItems=AppGlobals.application.getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, null, Contacts.ContactMethods.PERSON_ID+" = ? AND "+Contacts.ContactMethods.KIND +" =?", new String[]{String.valueOf(personId),String.valueOf(Contacts.KIND_EMAIL)}, null);
				
				ArrayList<Long>ids=null;
				
				if(oldItems!=null){
					ids=new ArrayList<Long>();
					if(oldItems.moveToFirst()){
						do{
							ids.add(oldItems.getLong(oldItems.getColumnIndex(Contacts.ContactMethods._ID)));
						}while (oldItems.moveToNext()) ;
					}	
					DbUtils.close(oldItems);
				}			
				
				if(ids!=null&&ids.size()>0){
					for(long id:ids){
						cr.delete(Uri.withAppendedPath(Contacts.ContactMethods.CONTENT_URI, String.valueOf(id)), null, null);
					}

				}
				
				ContentValues values=new ContentValues();
				
				if(emails!=null&&emails.size()>0){
					for(ContactField detail:(ArrayList<ContactField>)emails){
						// Values are cleared for each item because the object is reused; otherwise
						// a LABEL from a custom item would stay on the next non-custom row.
						values.clear();
						values.put(Contacts.ContactMethods.PERSON_ID, personId);
						values.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);					
						values.put(Contacts.ContactMethods.DATA, detail.value);
						
						if(detail.typeId==Contacts.ContactMethods.TYPE_CUSTOM){
							values.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_CUSTOM);
							values.put(Contacts.ContactMethods.LABEL, detail.getLabel());
						}else{
							values.put(Contacts.ContactMethods.TYPE, detail.typeId);
						}
						
						cr.insert(Contacts.ContactMethods.CONTENT_URI, values);
					}
				}
				
			}

			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks a person up through the People filter URI, with the filter text appended as a path
	 * segment, and returns the id of the first match. An empty filter returns 0 without a query,
	 * as do no match and any exception. The projection uses Phones._ID, which holds the same id
	 * column name that People rows carry.
	 */
	@Override
	public final long findIdByFilter(String filter) {        	    		
		try {
			if(StringUtils.isEmpty(filter)) return 0;
			Uri uri=Uri.withAppendedPath(Contacts.People.CONTENT_FILTER_URI, filter);
			String[] projection=new String[]{Contacts.Phones._ID};
						
			Cursor cursor=AppGlobals.application.getContentResolver().query(uri,projection,null,null,null);
			
			String sPersonId=null;
			if(cursor!=null&&cursor.moveToFirst()) sPersonId=cursor.getString(0);		
			cursor.close();
									
			if(sPersonId!=null) return StringUtils.parseLongOrDefault(sPersonId, 0L);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns null, not a Boolean value, so a caller that unboxes the result to boolean gets a
	 * NullPointerException.
	 */
	@Override
	public final Boolean isMarked(Long personId) {		
		return null;
	}

	/**
	 * Accepts every key list and person id.
	 */
	@Override
	public final Boolean isValid(ArrayList keys, long personId) {		
		return Boolean.valueOf(true);
	}

	/**
	 * Maps home, work and other email types to their strings; every other code, TYPE_CUSTOM
	 * included, gets the custom email label.
	 */
	@Override
	public final String getEmailTypeLabel(int type) {
		String result=null;
		switch(type){
		case Contacts.ContactMethodsColumns.TYPE_HOME:
			result=ResourceUtils.getString(R.string.TYPE_HOME_Email);
			break;
		case Contacts.ContactMethodsColumns.TYPE_WORK:
			result=ResourceUtils.getString(R.string.TYPE_WORK_Email);
			break;
		case Contacts.ContactMethodsColumns.TYPE_OTHER:
			result=ResourceUtils.getString(R.string.TYPE_OTHER_Email);
			break;
		default:
			result=ResourceUtils.getString(R.string.TYPE_CUSTOM_Email);
			break;
		}

		return result;
	}

	/**
	 * Gives null for every person, so callers must treat null as no fields.
	 */
	@Override
	public final ArrayList getNoFields(long personId) {		
		return null;
	}

	@Override
	public final LinkedHashMap getEmailLabels() {
		// Has the same four entries and order as getEmailLabelsAlt. A new map is built on every
		// call, so one caller's changes to it never reach another caller.
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(4);		
		labels.put(Contacts.ContactMethodsColumns.TYPE_HOME, ResourceUtils.getString(R.string.TYPE_HOME_Email));
		labels.put(Contacts.ContactMethodsColumns.TYPE_WORK, ResourceUtils.getString(R.string.TYPE_WORK_Email));		
		labels.put(Contacts.ContactMethodsColumns.TYPE_OTHER, ResourceUtils.getString(R.string.TYPE_OTHER_Email));		
		labels.put(Contacts.ContactMethodsColumns.TYPE_CUSTOM, ResourceUtils.getString(R.string.TYPE_CUSTOM_Email));
		return labels;
	}

	/**
	 * Uses the replaceEmails steps on ContactMethods rows whose kind is 2, the same kind value
	 * getTelephoneFields reads, so rows written here are the ones it returns. Only the person's
	 * kind-2 rows are deleted and email rows stay. The Phones table, which queryPhones,
	 * lookupPersonId and updateContact use, is not touched.
	 */
	@Override
	public final boolean replaceTelephones(Long personId,
			ArrayList phones) {
		try {
			if(personId>0){
				final ContentResolver cr=AppGlobals.application.getContentResolver();
				
				Cursor oldItems=AppGlobals.application.getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, null, Contacts.ContactMethods.PERSON_ID+" = ? AND "+Contacts.ContactMethods.KIND +" =?", new String[]{String.valueOf(personId),"2"}, null);
				
				ArrayList<Long>ids=null;
				
				if(oldItems!=null){
					ids=new ArrayList<Long>();
					if(oldItems.moveToFirst()){
						do{
							ids.add(oldItems.getLong(oldItems.getColumnIndex(Contacts.ContactMethods._ID)));
						}while (oldItems.moveToNext()) ;
					}	
					DbUtils.close(oldItems);
				}			
				
				if(ids!=null&&ids.size()>0){
					for(long id:ids){
						cr.delete(Uri.withAppendedPath(Contacts.ContactMethods.CONTENT_URI, String.valueOf(id)), null, null);
					}
					
				}
				
				ContentValues values=new ContentValues();
				
				if(phones!=null&&phones.size()>0){
					for(ContactField detail:(ArrayList<ContactField>)phones){
						values.clear();
						values.put(Contacts.ContactMethods.PERSON_ID, personId);
						values.put(Contacts.ContactMethods.KIND, 2);					
						values.put(Contacts.ContactMethods.DATA, detail.value);
						
						if(detail.typeId==Contacts.ContactMethods.TYPE_CUSTOM){
							values.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_CUSTOM);
							values.put(Contacts.ContactMethods.LABEL, detail.getLabel());
						}else{
							values.put(Contacts.ContactMethods.TYPE, detail.typeId);
						}
						
						cr.insert(Contacts.ContactMethods.CONTENT_URI, values);
					}
				}
				
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final Boolean isUnsupported(ArrayList unsupported,
			long personId) {
		return null;
	}

	/**
	 * Gives null for every ordinal.
	 */
	@Override
	public final String getUnusedLabel(int ordinal) {
		return null;
	}

	@Override
	public final ArrayList getNoFieldsAlt(long personId) {
		return null;
	}

	@Override
	public final LinkedHashMap getEmailLabelsAlt() {
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(4);		
		labels.put(Contacts.ContactMethodsColumns.TYPE_HOME, ResourceUtils.getString(R.string.TYPE_HOME_Email));
		labels.put(Contacts.ContactMethodsColumns.TYPE_WORK, ResourceUtils.getString(R.string.TYPE_WORK_Email));		
		labels.put(Contacts.ContactMethodsColumns.TYPE_OTHER, ResourceUtils.getString(R.string.TYPE_OTHER_Email));		
		labels.put(Contacts.ContactMethodsColumns.TYPE_CUSTOM, ResourceUtils.getString(R.string.TYPE_CUSTOM_Email));
		return labels;
	}

	/**
	 * Same delete-then-insert replacement as replaceEmails, but on the Organizations table. The
	 * company name comes from detail.value.
	 */
	@Override
	public final boolean replaceOrganizations(Long personId,
			ArrayList organizations) {
		ContentResolver cr=AppGlobals.application.getContentResolver();
		try {
			if(personId>0){
				
				// Unlike the email and telephone variants, there is no kind filter: every
				// Organizations row of the person is collected and deleted, so the list passed in
				// becomes the person's full set of organizations.
				Cursor oldItems=AppGlobals.application.getContentResolver().query(Contacts.Organizations.CONTENT_URI, null, Contacts.ContactMethods.PERSON_ID+" = ?",new String[]{String.valueOf(personId)}, null);
				
				ArrayList<Long>ids=null;
				
				if(oldItems!=null){
					ids=new ArrayList<Long>();
					if(oldItems.moveToFirst()){
						do{
							ids.add(oldItems.getLong(oldItems.getColumnIndex(Contacts.ContactMethods._ID)));
						}while (oldItems.moveToNext()) ;
					}	
					DbUtils.close(oldItems);
				}			
				
				if(ids!=null&&ids.size()>0){
					for(long id:ids){
						cr.delete(Uri.withAppendedPath(Contacts.Organizations.CONTENT_URI, String.valueOf(id)), null, null);
					}
					
				}
				
				ContentValues values=new ContentValues();
				
				if(organizations!=null&&organizations.size()>0){
					for(ContactField detail:(ArrayList<ContactField>)organizations){
						values.clear();
						values.put(Contacts.Organizations.PERSON_ID, personId);
						values.put(Contacts.Organizations.COMPANY, detail.value);
						
						if(detail.typeId==Contacts.Organizations.TYPE_CUSTOM){
							values.put(Contacts.Organizations.TYPE, Contacts.Organizations.TYPE_CUSTOM);
							values.put(Contacts.Organizations.LABEL, detail.getLabel());
						}else{
							values.put(Contacts.Organizations.TYPE, detail.typeId);
						}
						
						cr.insert(Contacts.Organizations.CONTENT_URI, values);
					}
				}
				
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final Boolean isNotSupported(ArrayList unsupported,
			long personId) {
		return null;
	}

	/**
	 * Switches on the ContactMethods type codes shared with emails but returns the address
	 * strings; codes other than home, work and other get the custom address label.
	 */
	@Override
	public final String getAddressTypeLabel(int type) {
		String result=null;
		
		switch(type){
		case Contacts.ContactMethodsColumns.TYPE_HOME:
			result=ResourceUtils.getString(R.string.TYPE_HOME_Address);
			break;
		case Contacts.ContactMethodsColumns.TYPE_WORK:
			result=ResourceUtils.getString(R.string.TYPE_WORK_Address);
			break;
		case Contacts.ContactMethodsColumns.TYPE_OTHER:
			result=ResourceUtils.getString(R.string.TYPE_OTHER_Address);
			break;
			
		default:
			result=ResourceUtils.getString(R.string.TYPE_CUSTOM_Address);
			break;
		}
		
		return result;		
	}
	
	@Override
	public final ArrayList getNoFieldsTwo(long personId) {
		return null;
	}

	@Override
	public final LinkedHashMap getAddressLabels() {
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(4);
		labels.put(Contacts.ContactMethodsColumns.TYPE_HOME, ResourceUtils.getString(R.string.TYPE_HOME_Address));
		labels.put(Contacts.ContactMethodsColumns.TYPE_WORK, ResourceUtils.getString(R.string.TYPE_WORK_Address));
		labels.put(Contacts.ContactMethodsColumns.TYPE_OTHER, ResourceUtils.getString(R.string.TYPE_OTHER_Address));		
		labels.put(Contacts.ContactMethodsColumns.TYPE_CUSTOM, ResourceUtils.getString(R.string.TYPE_CUSTOM_Address));
		return labels;
	}
	
	/**
	 * Only work and other have their own strings; any other code, custom included, maps to the
	 * custom organization label.
	 */
	@Override
	public final String getOrganizationTypeLabel(int type) {
		String result=null;
		
		switch(type){
		case Contacts.Organizations.TYPE_WORK:
			result=ResourceUtils.getString(R.string.TYPE_WORK_Organization);
			break;
		case Contacts.Organizations.TYPE_OTHER:
			result=ResourceUtils.getString(R.string.TYPE_OTHER_Organization);
			break;					
		default:
			result=ResourceUtils.getString(R.string.TYPE_CUSTOM_Organization);
			break;
		}
		return result;
	}
	
	/**
	 * Queries every ContactMethods row of the person and keeps only those whose kind equals
	 * KIND_EMAIL, building EmailField objects from type, label and address. A person with no
	 * emails gives an empty list. A null cursor, or an exception before the list is created, gives
	 * null. Column indexes are looked up by name for every row.
	 */
	@Override
	public final ArrayList getEmailFields(long personId) {
		ArrayList<EmailField> items=null;

		try {
			Cursor cursor=AppGlobals.application.getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, null, Contacts.ContactMethods.PERSON_ID+" = ?",new String[]{String.valueOf(personId)}, null);
			String data=null;
			if(cursor!=null){
				items=new ArrayList<EmailField>();
				if(cursor.moveToFirst()){
					int kind=Contacts.KIND_EMAIL;
					do{
						if(kind==cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.KIND))){
							data=cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.DATA));
							int dataType=cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.TYPE));
							String dataLabel=cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.LABEL));
							items.add(new EmailField(dataType,dataLabel,data));
						}						
					}while (cursor.moveToNext()) ;
				}	
				DbUtils.close(cursor);
			}	
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
	

	@Override
	public final LinkedHashMap getOrganizationLabels() {
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(3);

		labels.put(Contacts.Organizations.TYPE_WORK, ResourceUtils.getString(R.string.TYPE_WORK_Organization));
		labels.put(Contacts.Organizations.TYPE_OTHER, ResourceUtils.getString(R.string.TYPE_OTHER_Organization));		
		labels.put(Contacts.Organizations.TYPE_CUSTOM, ResourceUtils.getString(R.string.TYPE_CUSTOM_Organization));
		return labels;

	}

	@Override
	public final Uri getContentUri() {
		return Contacts.People.CONTENT_URI;
	}

	/**
	 * Walks the rows the same way as getEmailFields but keeps those of kind 2, the kind
	 * replaceTelephones writes, as TelephoneField objects. It reads ContactMethods, not Phones, so
	 * numbers stored by createContact or updateContact do not appear here.
	 */
	@Override
	public final ArrayList getTelephoneFields(long personId) {
		ArrayList<TelephoneField> items=null;
		
		try {
			Cursor cursor=AppGlobals.application.getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, null, Contacts.ContactMethods.PERSON_ID+" = ?",new String[]{String.valueOf(personId)}, null);
			String data=null;
			if(cursor!=null){
				items=new ArrayList<TelephoneField>();					
				if(cursor.moveToFirst()){
					int kind=2;
					do{
						if(kind==cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.KIND))){
							data=cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.DATA));
							String dataLabel=cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.LABEL));
							int dataType=cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.TYPE));
							items.add(new TelephoneField(dataType,dataLabel,data));
						}						
					}while (cursor.moveToNext()) ;
				}	
				DbUtils.close(cursor);
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Reads every Organizations row of the person into OrganizationField objects holding type,
	 * label and company name, with no kind check. No rows gives an empty list, and a null cursor
	 * gives null.
	 */
	@Override
	public final ArrayList getOrganizationFields(long personId) {
		ArrayList<OrganizationField> items=null;
		
		try {
			Cursor cursor=AppGlobals.application.getContentResolver().query(Contacts.Organizations.CONTENT_URI, null,Contacts.ContactMethods.PERSON_ID+" = ?",new String[]{String.valueOf(personId)}, null);
			String data=null;
			if(cursor!=null){
				items=new ArrayList<OrganizationField>();
				if(cursor.moveToFirst()){
					do{
						int dataType=cursor.getInt(cursor.getColumnIndex(Contacts.Organizations.TYPE));
						data=cursor.getString(cursor.getColumnIndex(Contacts.Organizations.COMPANY));
						String dataLabel=cursor.getString(cursor.getColumnIndex(Contacts.Organizations.LABEL));
						items.add(new OrganizationField(dataType,dataLabel,data));														
					}while (cursor.moveToNext()) ;
				}	
			}	
			DbUtils.close(cursor);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Builds the contact index from one People query sorted by name ascending, then calls
	 * queryPhones once per person, so a book of n people costs n+1 queries. Returns null when the
	 * query gives no cursor. It also returns null when the query has no rows and the cache holds
	 * no entries.
	 */
	@Override
	public final ContactIndex getContactIndex() {
		ContactIndex index=null;	
		
		ContentResolver contentResolver=AppGlobals.application.getContentResolver();			
		Uri uri=Contacts.People.CONTENT_URI;
		String[] projection=new String[]{Contacts.People._ID,Contacts.People.DISPLAY_NAME,Contacts.People.NUMBER};				
		String sortOrder=Contacts.People.NAME +" ASC";
		Cursor cursor=contentResolver.query(uri,projection,null,null,sortOrder);
		if(cursor!=null){			
			int capacity=cursor.getCount();
			// Asks the VM for a garbage collection before the index, sized to the row count, is
			// filled.
			System.gc();
			if(capacity>0&&cursor.moveToFirst()){
				index=new ContactIndex(capacity);
				ContactGroup group=null;
				String number=null;
				do{
					group=new ContactGroup();
					group.id=cursor.getLong(0);
					// The People NUMBER column holds the person's primary number. After the same
					// dash and space treatment as queryPhones, it is added with the mobile weight
					// unless a phone row already has that value. For example, a primary "5550100"
					// that matches a phone row "5550100" is not added twice.
					number=StringUtils.replaceIfNotEmpty(cursor.getString(2) ,"-",""); 
					group.members=queryPhones(group.id);					
					number=number.replace(" ", "");
					if (!StringUtils.isEmpty(number)) {
						int weight = PhoneKind.MOBILE.weight;
						if (!StringUtils.isEmpty(number)) {
							if (group.members == null) {
								group.members = new ArrayList<ContactItem>(1);
								group.members.add(new ContactItem(number,
										weight));
							} else if (!group.containsValue(number)) {
								group.members.add(new ContactItem(number,
										weight));
							}
						}
					}					
					// A person with no phones still gets an empty list, so later code can call
					// size() on members without a null check.
					if(group.members==null) group.members=new ArrayList<ContactItem>( 1);
					group.name=cursor.getString(1);
					// The name falls back from display name to the first member's number and then
					// to ProviderFactory.getDefaultName(); for example, an unnamed person with
					// phone 5550100 is listed as 5550100.
					if(StringUtils.isEmpty(group.name)){
						if(group.members!=null&&group.members.size()>0){
							group.name= ((ContactItem) group.members.get(0)).value;
						}else{
							group.name=ProviderFactory.getDefaultName();
						}
					}
					// The name is also the key that RecordLoader spells out for sorting.
					group.alias=group.name;
					index.put(group.getSortLabel(),group);
				}while(cursor.moveToNext());
			}
			DbUtils.close(cursor);
			// Entries from ContactCache are merged after the provider rows. With no provider rows,
			// the cached index itself is returned; otherwise its entries are copied in with putAll
			// and the cached index is cleared.
			ContactIndex cachedIndex=ContactCache.getCached();
			if(cachedIndex!=null&&cachedIndex.entries.size()>0){
				if(index==null){
					index=cachedIndex;
				}else{					
					index.putAll(cachedIndex);
					cachedIndex.clear();
				}
			}
		}			
		return index;
	}
	


	/**
	 * Counts People rows with a full query. A null cursor throws on getCount, which is caught like
	 * any other exception, so any failure reports 0.
	 */
	@Override
	public final int getContactCount() {
		int itemCount=0;
		try {			
			String sortOrder=Contacts.People.NAME +" ASC";
			Cursor cursor=AppGlobals.application.getContentResolver().query(Contacts.People.CONTENT_URI,null, null, null, sortOrder);
			itemCount=cursor.getCount();				
			DbUtils.close(cursor);
		} catch (Exception e) {			
			itemCount=0;
		}
		return itemCount;
	}

	/**
	 * Keys 1, 2, 4, 5 and 6 map to field-type names in that order; there is no entry for 3, so
	 * looking up 3 gives null.
	 */
	@Override
	public final LinkedHashMap getFieldLabels() {
		LinkedHashMap<Integer,String>labels=new LinkedHashMap<Integer,String>(5);
		labels.put(1, ResourceUtils.getString(R.string.TYPE_PHONE));
		labels.put(2, ResourceUtils.getString(R.string.TYPE_EMAIL));
		labels.put(4, ResourceUtils.getString(R.string.TYPE_ADDRESS));
		labels.put(5, ResourceUtils.getString(R.string.TYPE_ORGANIZATION));
		labels.put(6, ResourceUtils.getString(R.string.TYPE_NICKNAME));				
		return labels;
	}
}
