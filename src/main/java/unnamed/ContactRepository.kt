/*
 * Groups phone-number rows by contact id in a LinkedHashMap, keeping the order the query returned,
 * and returns the grouped values as a list.
 */
package unnamed

import android.provider.ContactsContract
import com.cyvaza.aichat.data.bo.contact.PhoneContactBo
import com.cyvaza.common.GlobalContext

/**
 * Reads the phone's contacts (READ_CONTACTS must be granted): one entry per contact with all its
 * numbers. Runs a query, so call it off the main thread.
 */
object ContactRepository {

    fun readContacts(): List<PhoneContactBo> {
        val byId = LinkedHashMap<Long, PhoneContactBo>()
        // A null cursor yields an empty list rather than an error.
        val cursor = GlobalContext.getContext().contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null, null, null
        ) ?: return emptyList()
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                // Spaces and dashes are stripped, so "138 0000-1111" becomes "13800001111". Rows
                // with no number are skipped.
                val number = it.getString(2)?.replace(" ", "")?.replace("-", "") ?: continue
                // The name is read only from the first row of each contact; later rows just add
                // numbers.
                val contact = byId.getOrPut(id) { PhoneContactBo(it.getString(1), mutableListOf()) }
                (contact.list as MutableList<String>).add(number)
            }
        }
        return byId.values.toList()
    }
}
