/*
 * Static UI helpers. They show and hide the soft keyboard and turn bitmaps into Base64 JPEG text.
 * They read and write typed values in a private SharedPreferences file named "prefs", which is
 * separate from the Kotpref file. They look up available bonus and deposit sums in a balance
 * response list, parse numbers leniently and map integer VAT codes to the VAT enum.
 */
package com.jaldelin.terminal.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jaldelin.terminal.atol.data.VAT
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.dto.DtoAvailableResp
import java.io.ByteArrayOutputStream

object Utils {
    val TAG: String = this.javaClass.getSimpleName()

    val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"

    fun hideKeyboardFrom(context: Context?, view: View) {
        // A null context or a missing service turns the call into a no-op.
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboardFrom(context: Context?, view: View) {
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun encodeToBase64(image: Bitmap): String{
        val baos = ByteArrayOutputStream()
        // JPEG keeps no alpha channel, so transparent pixels are flattened. Quality 100 gives the
        // largest output.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b: ByteArray = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks, so the string may contain newlines.
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    fun storeString(context: Context, key: String, value: String) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        // commit writes synchronously on the calling thread. Its success flag is ignored here and
        // in the other store methods.
        editor.commit()
    }

    fun storeInt(context: Context, key: String, value: Int) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun removeKey(context: Context, key: String) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.commit()
    }

    fun checkKeyExists(context: Context, key: String): Boolean{
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return prefs.contains(key)
    }

    fun loadLong(context: Context, key: String): Long {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // A missing key returns 0, which looks the same as a stored 0; checkKeyExists tells the
        // two apart.
        return prefs.getLong(key, 0)
    }

    fun loadInt(context: Context, key: String): Int {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return prefs.getInt(key, 0)
    }

    fun loadFloat(context: Context, key: String): Float {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return prefs.getFloat(key, 0F)
    }

    fun loadBoolean(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return prefs.getBoolean(key, false)
    }

    fun storeFloat(context: Context, key: String, value: Float) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.putFloat(key, value)
        editor.commit()
    }
    fun storeBoolean(context: Context, key: String, value: Boolean) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        editor.commit()
    }
    fun storeLong(context: Context, key: String?, value: Long) {
        val editor =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.commit()
    }

    /**
     * Reading from saved preferences
     */
    fun loadString(context: Context, key: String): String? {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // Returns null when the key is absent.
        return prefs.getString(key, null)
    }

    fun getAvailableBonus(data: List<DtoAvailableResp>): Double {
        // Only the first BONUS entry counts; an empty list or no match gives 0.0. Example:
        // [DEPOSIT 50, BONUS 12.5, BONUS 3] gives 12.5.
        return data
            .stream()
            .filter { item -> item.transactionType == TransactionType.BONUS.value }
            .findFirst().map { item -> item.transactionAvailablesumm }.orElse(0.0)
    }

    fun getAvailableDeposit(data: List<DtoAvailableResp>, depId: String): Double {
        // An entry must match both the deposit type and the given account id; the first match wins
        // and no match gives 0.0.
        return data
            .stream()
            .filter { item -> item.transactionType == TransactionType.DEPOSIT.value &&
                    item.accountId == depId }
            .findFirst().map { item -> item.transactionAvailablesumm }.orElse(0.0)
    }

    fun parseAsInt(value: String): Int {
        return try {
            // Text such as "12a" or "3000000000" (beyond Int range) is logged and yields 0.
            Integer.parseInt(value)
        } catch (e: Exception) {
            Log.e(TAG, e.message!!)
            0
        }
    }

    fun parseAsDouble(value: String): Double {
        return try {
            // The decimal separator must be a dot, so "1,5" fails and yields 0.0.
            value.toDouble()
        } catch (e: Exception) {
            Log.e(TAG, e.message!!)
            0.0
        }
    }

    @JvmStatic
    fun toInt(v: Double) = v.toInt()

    /**
     * -1 maps to VAT_NO and 0 to VAT_0. Any other code, such as 10, falls through to VAT_20.
     */
    fun getVat(vat: Int): VAT = when(vat) {
        -1 -> VAT.VAT_NO
        0 -> VAT.VAT_0
        else -> VAT.VAT_20
    }
}
