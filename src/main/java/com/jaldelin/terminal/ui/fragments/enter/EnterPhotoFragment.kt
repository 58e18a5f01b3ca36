/*
 * Runs a capture-then-lookup flow. Once the view exists, the fragment checks the camera permission
 * and asks for it through EasyPermissions if needed. It then starts a camera app that writes into
 * a temp file exposed through ContentUriProvider. The result callback passes the path of a
 * non-empty photo to VmEnter.enterByPhoto, and the userData observer decides between navigating on
 * and showing a not-found message. A missing camera app, a refused permission, and a cancelled or
 * empty photo each end with popBackStack.
 */
package com.jaldelin.terminal.ui.fragments.enter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaldelin.terminal.R
import com.jaldelin.terminal.databinding.FragmentEnterPhotoBinding
import com.jaldelin.terminal.ui.components.ContentUriProvider
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.io.File
import java.io.IOException
import pub.devrel.easypermissions.EasyPermissions

/**
 * Face-ID entry: a camera app takes the client's photo, the photo is looked up and a found client
 * goes on to the authorized screen. Leaving the camera without a photo goes back.
 */
class EnterPhotoFragment : BaseFragment<FragmentEnterPhotoBinding, VmEnter>(VmEnter::class.java),
    EasyPermissions.PermissionCallbacks {

    /**
     * Request codes that keep the permission answer and the camera result apart from other results
     * this fragment receives.
     */
    private val PERM_ID = 111
    private val PHOTO_REQUEST = 112
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEnterPhotoBinding =
        FragmentEnterPhotoBinding::inflate

    /**
     * Null until makePhoto creates the file; a null file at result time counts as no photo.
     */
    var mPhotoFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The observer is set up after super.onCreateView, so each new view subscribes again.
        vm.userData.observe(viewLifecycleOwner) {
            // A null value is ignored.
            it?.let {
                // A client id of zero or one character counts as not found: "" or "0" shows the
                // message, while "12" navigates on.
                if (it.clientId.length > 1) {
                    navController.navigateSafe(R.id.action_enterPhotoFragment_to_authorizedFragment)
                } else {
                    // The lambda passed to showMessage pops back to the previous screen.
                    parentActivity.showMessage(getString(R.string.message), getString(R.string.err_client_not_found)) {
                        navController.popBackStack()
                    }
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so returning to this screen's view starts the
        // permission check and camera again.
        requestPermissions()
    }

    private fun makePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app to handle image capture the intent cannot start, so the user is told and
        // sent back.
        if (takePictureIntent.resolveActivity(parentActivity.packageManager) == null) {
            parentActivity.showMessage(getString(R.string.error), getString(R.string.err_camera)) {
                navController.popBackStack()
            }
            return
        }
        try {
            // The camera app writes the photo into this temp file through the app's file provider.
            mPhotoFile = File.createTempFile(
                "temp", ".jpg",
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        } catch (ex: IOException) {
            // If the temp file cannot be created, only the message is shown; no camera starts and
            // the screen stays.
            parentActivity.showMessage(getString(R.string.error), ex.localizedMessage ?: "")
            return
        }
        // The authority is built the same way as ContentUriProvider's: the package name plus
        // ".provider".
        val outputFileUri = ContentUriProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".provider",
            mPhotoFile!!
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
        // The outcome comes back through onActivityResult with PHOTO_REQUEST.
        startActivityForResult(takePictureIntent, PHOTO_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left alone.
        if (requestCode != PHOTO_REQUEST) return
        // Read once into a local, so the null check and the length test act on the same file.
        val photo = mPhotoFile
        // The user found arrives through userData.
        if (resultCode == Activity.RESULT_OK && photo != null && photo.length() > 0) {
            vm.enterByPhoto(photo.absolutePath)
        } else {
            // A cancel, a missing file or a zero-length file all go back, since there is no photo
            // to look up.
            navController.popBackStack()
        }
    }

    private fun requestPermissions() {
        // If the permission is already held, the camera starts at once; otherwise the answer comes
        // through onRequestPermissionsResult and the callbacks below.
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
            makePhoto()
        } else {
            EasyPermissions.requestPermissions(this, "This app needs camera permission", PERM_ID, Manifest.permission.CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the answer to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only CAMERA is requested, so any grant means the camera can be used.
        makePhoto()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A refusal leaves the screen, since no photo can be taken.
        navController.popBackStack()
    }
}
