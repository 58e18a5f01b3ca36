/*
 * Shows the profile screen of a signed-in client: it fills labels from a User, lets the client
 * switch the shown deposit or bonus account through a list dialog, and routes taps to other
 * screens. onCreateView registers observers on the view model's live data first. It then calls
 * initInfo with the cached user and asks the model to reload that user and the client's classes
 * for the coming month, so later results redraw the same views. Taking an avatar goes through
 * requestPermissions and then makePhoto, which points the camera at a temp file exposed through a
 * content URI. onActivityResult shows that picture and passes the file path to the view model for
 * upload.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoCreateUser
import com.jaldelin.terminal.databinding.FragmentAuthorizedBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.components.ContentUriProvider
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Preferences
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import pub.devrel.easypermissions.EasyPermissions
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/**
 * The class implements the EasyPermissions callbacks so the camera permission can be requested at
 * runtime, and VmUser is passed to BaseFragment as a class token.
 */
class AuthorizedFragment : BaseFragment<FragmentAuthorizedBinding, VmUser>(VmUser::class.java),
    EasyPermissions.PermissionCallbacks {

    /**
     * makePhoto sets this URI and hands it to the camera as EXTRA_OUTPUT, and
     * getPickImageResultUri returns it when the result counts as a camera capture.
     */
    private var outputFileUri: Uri? = null
    /**
     * This is the request code for the camera permission request made in requestPermissions.
     */
    private val PERM_ID = 111
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAuthorizedBinding =
        FragmentAuthorizedBinding::inflate
    /**
     * Receives the client's sex and birthday each time initInfo runs.
     */
    private val dtoCreateUser = DtoCreateUser()

    /**
     * Formats birthdays as day, full month name and year, with month names taken from the Russian
     * locale.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale("ru"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Fires when the view model posts an updated user. A null value, such as the one the back
        // button sets, is ignored; any other value redraws the screen and shows a success message.
        vm.userData.observe(viewLifecycleOwner, { client ->
            client?.let { user ->
                initInfo(user)
                parentActivity.showMessage(
                    getString(R.string.success),
                    getString(R.string.succ_client_update)
                )
            }
        })
        // The trainings counter shows how many classes the view model returns for the one-month
        // window requested below.
        vm.classesAppointData.observe(viewLifecycleOwner, { classes ->
            binding.tvTrainsCount.text = classes.size.toString()
        })
        // Delivers the user reloaded by getUserAgain and redraws the screen without the success
        // message.
        vm.againData.observe(viewLifecycleOwner, { user ->
            initInfo(user)
        })
        // Emits once testAtol finishes, and its value is ignored. The handler hides the progress
        // shown by the fill-deposit click and opens the deposit screen.
        vm.atolData.observe(viewLifecycleOwner, {
            parentActivity.hideProgress()
            navController.navigateSafe(R.id.action_authorizedFragment_to_fillDepositFragment)
        })

        // A missing argument counts as false. The flag is stored in prefs because initInfo reads
        // it from there, and it decides whether accounts or a warning are shown. If prefs is null,
        // the write is skipped and initInfo takes the warning branch.
        val byPhone = arguments?.getBoolean("enterByPhone") ?: false
        Preferences.Prefs.prefs?.enterByPhone = byPhone
        val user = vm.user
        // Draws the cached user at once so the screen is filled while getUserAgain fetches a fresh
        // copy. A null user leaves the views as inflated.
        initInfo(user)
        vm.getUserAgain()

        // Classes are requested from now to one month ahead: opened on 10 March, the range ends on
        // 10 April. No request is made when there is no cached user.
        user?.let { client ->
            val startDate = Date()
            val endDate = DateTime().plusMonths(1).toDate()
            vm.getClientClasses(client.clientId, startDate, endDate)
        }

        return binding.root
    }

    /**
     * Binds every view and click listener for one client and can run several times (cached user,
     * reload, update). Each call replaces the listeners, and views hidden earlier stay hidden
     * because nothing here makes them visible again.
     */
    private fun initInfo(user: User?) {
        user?.let { client ->
            dtoCreateUser.clientSex = client.clientSex
            dtoCreateUser.clientBirthday = client.clientBirthday
            binding.run {
                // The admin link appears only when the client's phone is in conf.adminPhones and
                // payments are enabled.
                val isAdmin = conf.adminPhones.contains(client.clientPhone) == true
                if (isAdmin && conf.paymentEnabled) {
                    textViewAdmin.visibility = View.VISIBLE
                    textViewAdmin.setOnClickListener {
                        navController.navigate(R.id.action_authorizedFragment_to_adminFragment)
                    }
                }
                if (!conf.paymentEnabled) {
                    textViewFillDeposit.visibility = View.GONE
                }
                // Joins last name, first name and patronymic, skipping empty parts, and puts a
                // space after each part. For example, "Smith", "John", "" gives "Smith John " with
                // a trailing space.
                val fio = (if (client.clientLastname.isNotEmpty()) client.clientLastname + " " else "") +
                        (if (client.clientName.isNotEmpty()) client.clientName + " " else "") +
                        (if (client.clientPatronymic.isNotEmpty()) client.clientPatronymic + " " else "")
                textViewFio.setText(fio)
                // The terminated Russian phone mask formats the raw phone number set two lines
                // below as the view displays it.
                val maskImpl =
                    MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
                val formatWatcher = MaskFormatWatcher(maskImpl)
                formatWatcher.installOnAndFill(binding.textViewPhone)
                binding.textViewPhone.setText(client.clientPhone)
                // Accounts are shown only when prefs exist and the client did not enter by phone
                if (Preferences.Prefs.prefs?.enterByPhone == false) {
                    val depList = client.clientDepositlist
                    if (!depList.isNullOrEmpty()) {
                        // Prefers the deposit flagged main and otherwise takes the first. For
                        // example, deposits [A, B(main)] show B.
                        val mainAcc = depList.find { dep -> dep.depositMain } ?: depList[0]
                        textViewDepAccName.text = mainAcc.depositName
                        textViewDepAccCount.text = mainAcc.depositBalance.toString()
                        tvCurrency.text = "Руб."
                    }
                    client.clientBonuslist?.let { bonList ->
                        if (bonList.isNotEmpty()) {
                            textViewBonAccName.text = bonList[0].bonusName
                            textViewBonAccCount.text = bonList[0].bonusBalance.toString()
                        }
                    }
                    textViewEmail.visibility = View.VISIBLE
                    layDepBonus.visibility = View.VISIBLE
                    textViewBirthday.visibility = View.VISIBLE
                    textViewBirthday.text = dateFormat.format(client.clientBirthday!!)
                    textViewEmail.setText(client.clientEmail)
                    layoutDep.setOnClickListener {
                        val dialog = ListDialog()
                        val bundle = Bundle()
                        // The dialog lists names from vm.depList, while the receiver indexes
                        // vm.user's clientDepositlist with resultCode. resultCode is therefore
                        // treated as the position of the chosen name, so both lists must share one
                        // order.
                        bundle.putStringArrayList("data", ArrayList(vm.depList))
                        bundle.putParcelable("receiver", object :
                            ResultReceiver(mHandler) {
                            override fun onReceiveResult(
                                resultCode: Int,
                                resultData: Bundle?
                            ) {
                                vm.user?.clientDepositlist?.let { depList ->
                                    binding.textViewDepAccName.text =
                                        depList[resultCode].depositName
                                    binding.textViewDepAccCount.text =
                                        depList[resultCode].depositBalance.toString()
                                }
                            }
                        })
                        dialog.arguments = bundle
                        dialog.show(childFragmentManager, "dialog")
                    }
                    layoutBonus.setOnClickListener {
                        // Unlike the deposit dialog, the bonus dialog opens only when vm.bonusList
                        // has entries. The receiver again indexes clientBonuslist by resultCode,
                        // so that list must share vm.bonusList's order.
                        if (vm.bonusList.isNotEmpty()) {
                            val dialog = ListDialog()
                            val bundle = Bundle()
                            bundle.putStringArrayList("data", ArrayList(vm.bonusList))
                            bundle.putParcelable("receiver", object :
                                ResultReceiver(mHandler) {
                                override fun onReceiveResult(
                                    resultCode: Int,
                                    resultData: Bundle?
                                ) {
                                    vm.user?.clientBonuslist?.let { bonList ->
                                        binding.textViewBonAccName.text =
                                            bonList[resultCode].bonusName
                                        binding.textViewBonAccCount.text =
                                            bonList[resultCode].bonusBalance.toString()
                                    }
                                }
                            })
                            dialog.arguments = bundle
                            dialog.show(childFragmentManager, "dialog")
                        }
                    }
                } else {
                    // When the client entered by phone, or prefs are missing, accounts, email and
                    // birthday stay hidden. A warning built from the full name is shown instead.
                    binding.tvAttention.visibility = View.VISIBLE
                    binding.tvAttention.text =
                        getString(R.string.warn_phone_text).format(fio)
                }
                binding.textViewFillDeposit.setOnClickListener {
                    // The progress stays on screen until atolData emits in the observer set up in
                    // onCreateView.
                    parentActivity.showProgress("Проверка ККТ...")
                    vm.testAtol(requireContext())
                }
                binding.textViewInfo.setOnClickListener {
                    navController.navigateSafe(R.id.action_authorizedFragment_to_infoFragment)
                }
                binding.textViewPlan.setOnClickListener {
                    navController.navigateSafe(R.id.action_authorizedFragment_to_planFragment)
                }
                binding.textViewPhoto.setOnClickListener {
                    // The avatar flow starts here: permission check first, then the camera.
                    requestPermissions()
                }
                client.clientProducts?.let {
                    binding.tvServCount.text = it.size.toString()
                }
                binding.layServ.setOnClickListener {
                    navController.navigate(R.id.action_authorizedFragment_to_userServicesFragment)
                }
                binding.layTrains.setOnClickListener {
                    navController.navigate(R.id.action_authorizedFragment_to_classesFragment)
                }
                // debtsSum is null when clientDebts is null. For example, costs 150.0 and 50.0
                // show a count of 2 and "-200.0 ₽". A zero sum or no debt list hides the whole
                // container.
                val debtsSum = client.clientDebts?.sumOf {
                    it.buyCost
                }
                if (debtsSum != null && debtsSum > 0.0) {
                    binding.tvDebtCount.text = client.clientDebts!!.size.toString()
                    binding.tvDebtSum.text = "-${debtsSum} ₽"
                    binding.layDebt.setOnClickListener {
                        navController.navigate(R.id.action_authorizedFragment_to_userDebtsFragment)
                    }
                } else {
                    binding.debtContainer.visibility = View.GONE
                }
                // The stored link has no scheme, so one is prepended. An empty or null link keeps
                // the current image.
                user.clientPhoto?.let { photoLink ->
                    if (photoLink.isNotEmpty()) {
                        GlideApp.with(this@AuthorizedFragment)
                            .load("http://${photoLink}")
                            .transform(CircleCrop())
                            .into(binding.imageViewAva)
                    }
                }
                binding.btnBack.setOnClickListener {
                    // userData is cleared before leaving. The observer ignores null, so no redraw
                    // or message follows, and startFragment stays on the stack after the pop.
                    vm.userData.value = null
                    navController.popBackStack(R.id.startFragment, false)
                }
            }
        }
    }

    var mPhotoFile: File? = null

    /**
     * Creates a uniquely named .jpg in the app's external Pictures directory, since createTempFile
     * adds random characters after the "temp" prefix. The file is recorded in mPhotoFile so the
     * result handler can upload it.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val imageFileName = "temp"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        mPhotoFile = image
        return image
    }

    /**
     * Proceeds only if some app can handle the capture intent. On an IOException an error is shown
     * and mPhotoFile ends up null, so nothing is uploaded. The content URI authority is the
     * package name plus ".provider".
     */
    private fun makePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(parentActivity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                val mes = ex.localizedMessage!!
                parentActivity.showMessage(getString(R.string.error), mes)
            }
            mPhotoFile = photoFile
            // Continue only if the File was successfully created
            if (photoFile != null) {
                outputFileUri = ContentUriProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".provider",
                    photoFile
                )

                //photo path
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                // onActivityResult checks for this request code, 112.
                startActivityForResult(takePictureIntent, 112)
            }
        }
    }

    /**
     * A result with no data URI counts as a camera capture, so the saved outputFileUri is
     * returned. A result with a data URI counts as a capture only if its action is
     * ACTION_IMAGE_CAPTURE. Otherwise the returned URI is shown and mPhotoFile is cleared, so no
     * upload follows.
     */
    private fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            isCamera = data.action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        if (!isCamera) mPhotoFile = null
        return if (isCamera) outputFileUri else data!!.data // camera capture returns the saved file uri, otherwise the uri from the result
    }

    /**
     * Handles only successful results for request 112. The image is shown, and it is uploaded with
     * the cached user's id only when a temp file is still recorded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 112) {
                getPickImageResultUri(data)?.let {
                    GlideApp.with(this)
                        .load(it)
                        .transform(CircleCrop())
                        .into(binding.imageViewAva)
                    mPhotoFile?.let { photo ->
                        vm.uploadPhoto(photo.absolutePath, vm.user!!.clientId)
                    }
                }
            }
        }
    }

    /**
     * Starts the camera at once if the permission is already held. Otherwise EasyPermissions asks
     * the user and reports back through the callbacks below.
     */
    private fun requestPermissions() {
        val permissions: Array<String> = arrayOf(
            Manifest.permission.CAMERA
        )

        return if (EasyPermissions.hasPermissions(requireContext(), *permissions)) {
            makePhoto()
        } else {
            EasyPermissions.requestPermissions(
                this,
                "This app needs camera permission",
                PERM_ID,
                *permissions
            )
        }
    }

    /**
     * Any granted request opens the camera, because requestCode and perms are not checked here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        makePhoto()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

}
