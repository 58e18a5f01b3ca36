/*
 * Collects a new client's full name, phone, birthday, email and gender on one registration step
 * and copies the values into the view model's dtoCreateUser. The phone goes through a phone mask
 * whose callback stores only a complete 11-digit number. Birthday and gender come from a date
 * dialog and a popup list instead of typing. Fields are checked silently as they change or lose
 * focus, and validRes records each result. Next re-checks with errors shown, splits the name into
 * parts and navigates to the photo step, while setError styles every field as valid, failed or
 * neutral.
 */
package com.jaldelin.terminal.ui.fragments.register

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.jaldelin.terminal.R
import com.jaldelin.terminal.databinding.FragmentCreateClientBinding
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.StringTokenizer

import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class CreateClientFragment :
    BaseFragment<FragmentCreateClientBinding,VmReg>(VmReg::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCreateClientBinding =
        FragmentCreateClientBinding::inflate

    // Validation state per field: 0 - fio, 1 - phone, 2 - birthday, 3 - email, 4 - gender
    val validRes = arrayOf(true, true, true, true, true)

    /**
     * Formats the chosen birthday for display with Russian month names. Birthday validation only
     * checks that this text has at least two characters.
     */
    val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale("ru"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Removes the "uri" key through Utils each time the view is created, before any other
        // setup.
        clearPrevClientUri()

        // The mask is built from the library's predefined Russian phone slots, and the watcher
        // reformats the field on every edit.
        val maskWatcher: FormatWatcher = MaskFormatWatcher(
            MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
        )
        maskWatcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String, newValue: String): Boolean = false
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                // Keeps digits only. A complete masked number yields 11 digits and is stored; a
                // partial one stores an empty string, so the DTO never holds a half-typed phone.
                val phoneStr = newFormattedText.replace("[^0-9]".toRegex(), "")
                vm.dtoCreateUser.clientPhone = if (phoneStr.length == 11) phoneStr else ""
            }
        })
        // Also fills the field with the mask's initial text, so the field is not empty before
        // typing and validation counts digits rather than characters.
        maskWatcher.installOnAndFill(binding.editTextPhone)

        binding.textViewNext.setOnClickListener {
            if (validateAll() ) {
                vm.dtoCreateUser.apply {
                    clientEmail = binding.editTextEmail.text.toString()

                    // i counts tokens in order: the first is the last name, the second the first
                    // name, the third the patronymic, and any further tokens are read and dropped.
                    var i = 0
                    // Parts of a name entered before (the user came back to this step) are dropped.
                    clientLastname = ""
                    clientName = ""
                    clientPatronymic = ""
                    // StringTokenizer skips runs of spaces, so "A  B" gives the two tokens "A" and
                    // "B", not an empty middle one.
                    StringTokenizer(binding.editTextFio.text.toString().trimEnd(), " ").apply {
                        while (hasMoreTokens()) {
                            when (i++) {
                                0 -> clientLastname = nextToken()
                                1 -> clientName = nextToken()
                                2 -> clientPatronymic = nextToken()
                                else -> nextToken()
                            }
                        }
                    }

                    // A single word is treated as the first name
                    if (clientName.isEmpty() && clientPatronymic.isEmpty()) {
                        // Example: "Anna" fills only clientLastname in the loop and is moved here,
                        // giving clientName "Anna" and an empty last name; "A B" keeps last name A
                        // and first name B.
                        clientName = clientLastname
                        clientLastname = ""
                    }
                }
                navigateSafe(navController, R.id.action_createClientFragment_to_createClientPhotoFragment )
            }
        }

        // Returning true consumes every touch, so the field never gets focus or a keyboard. The
        // picker opens on ACTION_DOWN only, so a tap opens it once.
        binding.editTextGender.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { showGenderPicker() }
            true
        }

        binding.btnBack.setOnClickListener { navController.popBackStack() }

        initDatePicker()

        initTextInput()

        return binding.getRoot()
    }

    fun initDatePicker () {
        var dateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            vm.dtoCreateUser.apply {
                // getInstance starts from the current moment and only year, month and day are
                // replaced, so clientBirthday keeps the current time of day. The picker's month is
                // 0-based, like Calendar.MONTH, so it is passed through unchanged.
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                clientBirthday = cal.time
                binding.editTextBirthday.setText(dateFormat.format(cal.time))
                // A picked date always counts as valid, which resets the field to its valid style.
                setError( binding.textInputBirthday, binding.textViewBirthdayErr, false, false)
            }
        }

        // Consumes touches like the gender field, and the dialog opens on today's date each time.
        binding.editTextBirthday.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val cal = Calendar.getInstance()
                val dialog = DatePickerDialog(requireContext(), dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                dialog.window?.setLayout(540, 960)
                dialog.show()
            }
            true
        }
    }

    fun showGenderPicker () {
        // Closes the keyboard of the typed fields so it does not cover the popup.
        hideKeyboards()

        val genderList = arrayOf("M","Ж")

        val popup = ListPopupWindow(requireContext())
        popup.setAnchorView(binding.editTextGender)  //точка вывода
        // The chosen string is stored unchanged as clientSex and shown in the field.
        popup.setAdapter(ArrayAdapter(requireContext(), R.layout.item_text_center ,genderList))
        popup.setContentWidth(binding.editTextGender.width)
        popup.setOnItemClickListener { adapterView, view, i, l ->
            binding.editTextGender.setText( genderList[i])
            setError( binding.textInputGender, binding.textViewGenderErr, false, false)
            vm.dtoCreateUser.clientSex = genderList[i]
            popup.dismiss()
        }
        popup.verticalOffset = 48
        popup.show()
    }

    fun hideKeyboards() {
        Utils.hideKeyboardFrom(context, binding.editTextEmail)
        Utils.hideKeyboardFrom(context, binding.editTextFio)
        Utils.hideKeyboardFrom(context, binding.editTextPhone)
    }

    fun initTextInput () {
        // One listener serves all three typed fields and dispatches on view id. Watcher indices
        // match the validRes slots; birthday and gender have no watcher because their pickers set
        // them.
        var focusListener = FocusListener()

        binding.editTextEmail.onFocusChangeListener = focusListener
        binding.editTextFio.onFocusChangeListener = focusListener
        binding.editTextPhone.onFocusChangeListener = focusListener

        binding.editTextFio.addTextChangedListener(ValidateWatcher(0))
        binding.editTextPhone.addTextChangedListener(ValidateWatcher(1))
        binding.editTextEmail.addTextChangedListener(ValidateWatcher(3))
    }

    /**
     * Uses the platform email pattern, so an empty string fails.
     */
    fun validateEmail( email: String, showErr: Boolean): Boolean {
        val valid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        setError( binding.textInputEmail, binding.textViewEmailErr, !valid, showErr)
        return valid
    }

    /**
     * Requires at least two characters. idx chooses which field to style (0 name, 2 birthday); any
     * other idx returns the result without styling.
     */
    fun validateNotEmpty( str: String, idx: Int, showErr: Boolean): Boolean {
        val valid = str.length > 1
        when (idx) {
            0 -> setError(binding.textInputFio, binding.textViewFioErr, !valid, showErr)
            2 -> setError( binding.textInputBirthday, binding.textViewBirthdayErr, !valid, showErr)
        }
        return valid
    }

    /**
     * The overload without idx always styles the gender field and accepts any non-empty text.
     */
    fun validateNotEmpty( str: String, showErr: Boolean): Boolean {
        val valid = str.isNotEmpty()
        setError( binding.textInputGender, binding.textViewGenderErr, !valid, showErr)
        return valid
    }

    /**
     * Counts digits only, so mask punctuation is ignored. For example, a 10-digit number after the
     * country digit gives 11.
     */
    fun validatePhone( str: String, showErr: Boolean): Boolean {
        val valid = str.replace("[^0-9]".toRegex(), "").length == 11
        setError( binding.textInputPhone, binding.textViewPhoneErr, !valid, showErr)
        return valid
    }

    /**
     * Re-checks name, phone, birthday and gender with errors shown, so untouched fields display
     * their messages. The email slot is not recomputed here and keeps whatever ValidateWatcher
     * last stored, which starts as true.
     */
    private fun validateAll(): Boolean {
        validRes[0] = binding.editTextFio.run {
            var str = this.text.toString()
            var valid = str.length > 1
            setError(binding.textInputFio, binding.textViewFioErr, !valid, true)
            valid
        }
        validRes[1]= binding.editTextPhone.run {
            var str = this.text.toString()
            val valid = str.replace("[^0-9]".toRegex(), "").length == 11
            setError( binding.textInputPhone, binding.textViewPhoneErr, !valid, true)
            valid
        }
        validRes[2]= binding.editTextBirthday.run {
            var str = this.text.toString()
            val valid = str.length > 1
            setError( binding.textInputBirthday, binding.textViewBirthdayErr, !valid, true)
            valid
        }
        validRes[4]= binding.editTextGender.run {
            var str = this.text.toString()
            val valid = str.isNotEmpty()
            setError( binding.textInputGender, binding.textViewGenderErr, !valid, true)
            valid
        }

        var valid = true
        // Next succeeds only when all five slots are true.
        for (i in validRes) if(!i) {valid = false; break}
        // Set to selected on success; nothing here sets it back to false.
        if (valid) binding.layoutBottom.isSelected = true
        return valid
    }

    /**
     * There are three looks. When valid: white background, galka_ok icon, primary tint. When
     * failed with showErr: accent border, error icon, accent tint and the message shown. When
     * failed silently: white background, galka icon with the trans tint and the message hidden, so
     * invalid input looks neutral while typing.
     */
    fun setError( layout: TextInputLayout, textViewErr: TextView, isErr: Boolean, showErr: Boolean) {
        // Animates the layout change when the error message appears or disappears.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        layout.setBackgroundResource(if (isErr && showErr) R.drawable.rect_edittext_border_accent_100 else R.drawable.rect_edittext_white_100 )
        layout.endIconDrawable = resources.getDrawable ( if (!isErr) R.drawable.galka_ok else if (showErr) R.drawable.error else R.drawable.galka, null )
        layout.setEndIconTintList(ColorStateList.valueOf( resources.getColor( if (!isErr) R.color.colorPrimary else if (showErr) R.color.colorAccent else R.color.trans,null)))
        textViewErr.visibility = if (isErr && showErr) View.VISIBLE else View.GONE
    }

    private fun clearPrevClientUri () {
        Utils.removeKey(requireContext(),"uri")
    }

    inner class FocusListener : View.OnFocusChangeListener {
        /**
         * Focus gain is ignored. On focus loss the field is checked without showing errors and its
         * keyboard is closed.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                when (v?.id) {
                    R.id.editTextFio -> {
                        validateNotEmpty(binding.editTextFio.text.toString(),0, false)
                        Utils.hideKeyboardFrom(context, binding.editTextFio)
                    }
                    R.id.editTextEmail -> {
                        validateEmail(binding.editTextEmail.text.toString(),false)
                        Utils.hideKeyboardFrom(context, binding.editTextEmail)
                    }
                    R.id.editTextPhone -> {
                        validatePhone(binding.editTextPhone.text.toString(),false)
                        Utils.hideKeyboardFrom(context, binding.editTextPhone)
                    }
                }
            }
        }
    }

    inner class ValidateWatcher(var idx: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Parity picks the check: an even idx goes to validateNotEmpty, 1 to the phone check and
         * any other odd value to the email check. The result is written to validRes, which is the
         * only place the email slot is updated.
         */
        override fun afterTextChanged(s: Editable?) {
            //0 - fio, 1 - phone, 3 - email
            validRes[idx] =
                if (idx % 2 == 0) validateNotEmpty(s.toString(),idx,false)
                else {
                    if (idx == 1) validatePhone(s.toString(),false)
                    else validateEmail(s.toString(),false)
                }
        }
    }

}
