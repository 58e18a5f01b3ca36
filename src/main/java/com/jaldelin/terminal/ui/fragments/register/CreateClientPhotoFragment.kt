/*
 * Runs the registration photo step: it shows a live camera preview, runs ML Kit face detection on
 * analysis frames, draws the detected face outline on an overlay and, once a face is seen, counts
 * down and saves a JPEG. The flow goes onViewCreated, then the permission check, then handlePerms
 * (executors, display listener, detector), then bindCameraUseCases after layout, then
 * FaceDetectAnalyzer per frame, then a timer, then capture and navigation to the end screen.
 * Frames, detector callbacks and the timer share the fragment's volatile flags and the analyzer's
 * counter. The camera setup must not run before the CAMERA permission is granted, because
 * handlePerms is reached only through the permission path.
 */
package com.jaldelin.terminal.ui.fragments.register

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jaldelin.terminal.R
import com.jaldelin.terminal.databinding.FragmentCreateClientPhotoBinding
import com.jaldelin.terminal.ui.activities.MainActivity
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Utils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Fragment for the photo step of client registration, bound to FragmentCreateClientPhotoBinding
 * and the VmReg view model.
 */
class CreateClientPhotoFragment : BaseFragment<FragmentCreateClientPhotoBinding, VmReg>(VmReg::class.java) {

    companion object {
        /**
         * This tag is also used by the log calls in the nested FaceListener and
         * FaceDetectAnalyzer.
         */
        private const val TAG = "CameraXBasic"
        /**
         * SimpleDateFormat pattern for photo names, so each name is the capture time to the
         * second; two captures in the same second would produce the same file name.
         */
        private const val FILENAME = "yyyy-MM-dd-HH-mm-ss"
        private const val PHOTO_EXTENSION = ".jpg"
        /**
         * Reference ratios that aspectRatio compares the screen's long/short side ratio against.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0

        /** Helper function used to create a timestamped file */
        private fun createFile(baseFolder: File, format: String, extension: String) =
            File(
                baseFolder, SimpleDateFormat(format, Locale.US)
                    .format(System.currentTimeMillis()) + extension
            )
    }



    /**
     * Keeps an offscreen ARGB bitmap and a Canvas on it, draws lines on it, and hands the bitmap
     * to the overlay ImageView. It reads the view's size at construction, so it is built inside
     * bindCameraUseCases, which runs after layout. A zero width or height would make
     * Bitmap.createBitmap throw, and the catch block in bindCameraUseCases would then handle that.
     */
    class FaceListener(val imageView: ImageView, lensFacing: Int) {
        private lateinit var  bitmap: Bitmap
        private lateinit var canvas:Canvas
        private val linePaint = Paint()
        init {
            linePaint.setColor(Color.GREEN)
            linePaint.setStyle(Paint.Style.STROKE)
            linePaint.setStrokeWidth(3F)

            // The view's height is passed as the bitmap width and its width as the bitmap height,
            // so a 1080x1920 view gets a 1920x1080 bitmap.
            bitmap = Bitmap.createBitmap(imageView.height, imageView.width, Bitmap.Config.ARGB_8888)
            Log.i(TAG, "h= ${imageView.height}, w= ${imageView.width}")
            canvas = Canvas(bitmap)

            // For the front lens the bitmap is replaced by a copy flipped by preScale(-1, 1). The
            // Canvas is rebuilt because a Canvas stays tied to the bitmap it was made from, and
            // the original bitmap is recycled and must not be touched again.
            if (lensFacing == androidx.camera.core.CameraSelector.LENS_FACING_FRONT) {

                val matrix = Matrix().apply { preScale(-1F, 1F) }
                val tmpbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                bitmap.recycle()
                bitmap =tmpbitmap
                canvas = Canvas(bitmap)

            }
        }

        /**
         * Joins each contour point to the next one and the last point back to the first, so the
         * outline is closed. The points are in the analyzed frame's coordinates and are drawn
         * without scaling. setImageBitmap is posted to the view's UI thread.
         */
        fun drawContour(contour: FaceContour){
            val points = contour!!.points
            Log.i(TAG, "points size= ${points.size}")
            points.forEachIndexed { i, p ->
                if (i == points.lastIndex) canvas.drawLine(p.x, p.y, points[0].x, points[0].y, linePaint)
                else canvas.drawLine(p.x, p.y, points[i + 1].x, points[i + 1].y, linePaint)
            }
            imageView.post { imageView.setImageBitmap(bitmap)}
        }

        /**
         * Draws a fixed 100x100 square outline from (0,0) to (100,100) on the same canvas and
         * shows it.
         */
        fun drawContour(){
            canvas.drawLine(0F,100F, 100F,100F, linePaint)
            canvas.drawLine(0F, 0F,100F,0F, linePaint)
            canvas.drawLine(0F, 0F,0F,100F, linePaint)
            canvas.drawLine(100F, 0F,100F, 100F, linePaint)
            imageView.post { imageView.setImageBitmap(bitmap)}
        }
        /**
         * Clears every pixel to transparent. It does not invalidate the view, so the cleared
         * bitmap shows only when the view next redraws, for example after drawContour posts the
         * bitmap again.
         */
        fun reset(){
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        }

    }

    /**
     * Set in handlePerms; capture reads it, so capture must not run before handlePerms.
     */
    private lateinit var outputDirectory: File

    /**
     * Generated inflate function for this screen's view binding.
     */
    public override var bindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentCreateClientPhotoBinding =
        FragmentCreateClientPhotoBinding::inflate

    /**
     * Stays -1 until viewFinder is attached to a display, so displayListener ignores every change
     * event before that.
     */
    private var displayId: Int = -1
    /**
     * Reassigned in bindCameraUseCases to the lens actually bound; capture uses it to set the
     * mirroring metadata.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Created in handlePerms before any camera use case is bound, so the analyzer never sees it
     * uninitialized.
     */
    private lateinit var detector: FaceDetector
    /**
     * Lazy so requireContext is called only when first used, while the fragment is attached.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** Blocking camera operations are performed using this executor */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Single-threaded and used both as the analysis background executor and as the analyzer
     * executor, so analyze calls never overlap.
     */
    private lateinit var analysisExecutor: ExecutorService

    /**
     * These are written in the detector callbacks and read in analyze on analysisExecutor, so
     * they are volatile.
     */
    @Volatile private var faceDetected: Boolean = false
    /**
     * Gate that keeps at most one frame in the detector. It is set in analyze and cleared in both
     * detector callbacks, and frames that arrive while it is set are closed at once.
     */
    @Volatile private var faceInProcess: Boolean = false
    private lateinit var viewFinder: PreviewView

    /**
     * Registered in handlePerms and unregistered in onDestroyView. It keeps the capture and
     * analysis target rotation in line with the display; the preview's rotation is not updated
     * here.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // After onDestroyView, view is null and the event is ignored.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@CreateClientPhotoFragment.displayId) {
                Log.d(TAG, "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
                imageAnalyzer?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this screen's request.
     */
    private val PERMISSIONS_REQUEST_CODE = 10
    private val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)

    /** Returns true if every required permission has been granted */
    private fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The back button only pops the back stack; camera resources are released through the
     * lifecycle and onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.apply {
            btnBack.setOnClickListener {
                navController.popBackStack()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Shut down our background executors, they only exist once the camera has been set up
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        if (::analysisExecutor.isInitialized) analysisExecutor.shutdown()

        // Unregister the display listener
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Request camera permissions
        Log.i(TAG, "-------------before request perms ---------------")
        // Starts the chain that ends in camera binding, either at once or after the user answers
        // the permission dialog.
        requestPermissions()

    }

    /**
     * Only the first grant result is checked, matching the single entry of PERMISSIONS_REQUIRED. A
     * cancelled dialog yields an empty array, firstOrNull returns null and the toast is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            val isGranted = grantResults.firstOrNull()
            if (isGranted == PackageManager.PERMISSION_GRANTED) {
                handlePerms()
            }
            else
                Toast.makeText(getContext(), "Permission request denied", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * This zero-argument overload is the fragment's own; the two-argument call below is the
     * framework's Fragment.requestPermissions.
     */
    private fun requestPermissions() {
        if (hasPermissions(requireContext())) {
            Log.i(TAG, "-------------perms allowed, init camera ---------------")
            handlePerms()
        }
        else {
            Log.i(TAG, "-------------requesting perms here!!!---------------")
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }
    }

    /**
     * The order matters here: executors and the detector are created before bindCameraUseCases,
     * because the analyzer built there uses both. Binding waits for viewFinder.post so that the
     * view has a display and a size.
     */
    fun handlePerms() {
        viewFinder = binding.viewFinder

        cameraExecutor = Executors.newSingleThreadExecutor()
        analysisExecutor = Executors.newSingleThreadExecutor()

        // Every time the orientation of device changes, update rotation for use cases
        displayManager.registerDisplayListener(displayListener, null)

        // Determine the output directory
        outputDirectory = MainActivity.getOutputDirectory(requireContext())

        // Contour mode ALL is what lets getContour(FaceContour.FACE) return points; classification
        // is off because no smile or eye data is read.
        val options = FaceDetectorOptions.Builder()
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .enableTracking()
            .build()

        detector = FaceDetection.getClient(options)

        // Wait for the views to be properly laid out
        viewFinder.post {
            // Keep track of the display in which this view is attached
            displayId = viewFinder.display.displayId

            // Set up the camera and its use cases
            bindCameraUseCases()
        }
    }

    /**
     * Picks whichever reference ratio is closer to the screen ratio, with ties going to 4:3. For
     * 1080x2340 the ratio is 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so the result is
     * 16:9. For 1536x2048 the ratio is 1.333, so the result is 4:3.
     */
    private fun aspectRatio(width: Int, height: Int) : Int{
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE))
            return AspectRatio.RATIO_4_3
        else
            return AspectRatio.RATIO_16_9

    }

    /** Declare and bind preview, capture and analysis use cases */
    private fun bindCameraUseCases() {
        // The listener runs on the main executor once the provider future completes, so
        // viewFinder.display is read on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                // Get screen metrics used to setup camera for full screen resolution
                val metrics = DisplayMetrics().also { viewFinder.display.getRealMetrics(it) }
                Log.d(TAG, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")
                val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
                Log.d(TAG, "Preview aspect ratio: $screenAspectRatio")

                val rotation = viewFinder.display.rotation

                // CameraProvider
                cameraProvider = cameraProviderFuture.get()

                // Any Throwable during binding, including having no usable camera, is logged and
                // turned into an error dialog instead of a crash.
                try {

                    if (cameraProvider == null )
                        throw IllegalStateException("Camera initialization failed.")

                    // Select lensFacing depending on the available cameras
                    lensFacing = when {
                        // The front camera is preferred; the back camera is used only when no
                        // front camera is available.
                        hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                        hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                        else -> throw IllegalStateException()
                    }

                    val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

                    preview = Preview.Builder()
                        .setTargetAspectRatio(screenAspectRatio)
                        .setTargetRotation(rotation)
                        .build()
                    imageCapture = ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setTargetAspectRatio(screenAspectRatio)
                        .setTargetRotation(rotation)
                        .build()

                    // The FaceListener takes the lens chosen just above and the overlay's size at
                    // this moment.
                    imageAnalyzer = ImageAnalysis.Builder()
                        .setTargetAspectRatio(screenAspectRatio)
                        .setBackgroundExecutor(analysisExecutor)
                        .setTargetRotation(rotation)
                        .build()
                        .also {
                            it.setAnalyzer(analysisExecutor, FaceDetectAnalyzer(FaceListener(binding.imageViewOverlay, lensFacing)))
                        }

                    // Must unbind the use-cases before rebinding them
                    cameraProvider?.unbindAll()

                    // A variable number of use-cases can be passed here -
                    // camera provides access to CameraControl & CameraInfo
                    camera = cameraProvider!!.bindToLifecycle(
                        this, cameraSelector, preview, imageCapture, imageAnalyzer
                    )

                    Log.i(TAG, "rotation= ${camera!!.cameraInfo.getSensorRotationDegrees()}")

                    // Attach the viewfinder's surface provider to preview use case
                    preview?.setSurfaceProvider(viewFinder.surfaceProvider)
                } catch (exc: Throwable) {
                    Log.e(TAG, "Use case binding failed", exc)
                    // The dialog callback goes on to the end screen only if this fragment is still
                    // visible, so a dismissal after leaving does not navigate from a stale screen.
                    parentActivity.showMessage(getString(R.string.err_camera), getString(R.string.err_camera_next)) {
                        if (this.isVisible) {
                            navController.navigate(R.id.action_createClientPhotoFragment_to_createClientEndFragment)
                        }
                    }

                }

            }, ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * Called from the countdown on the handler thread. It does nothing if imageCapture was never
     * built, and reading the field once keeps it stable during the call.
     */
    internal fun capture(){
        // Get a stable reference of the modifiable image capture use case
        imageCapture?.let { imageCapture ->

            // Create output file to hold the image
            val photoFile = createFile(outputDirectory, FILENAME, PHOTO_EXTENSION)

            // Setup image capture metadata
            val metadata = ImageCapture.Metadata().apply {
                // Mirror image when using the front camera
                isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
            }

            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()

            // Setup image capture listener which is triggered after photo has been taken
            imageCapture.takePicture(
                outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                    // Only logs. Because the counter is already below zero by then, the analyzer
                    // starts no new countdown, and the screen stays here.
                    override fun onError(exc: ImageCaptureException) {
                        Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                    }

                    // Runs on cameraExecutor. The photo's canonical path is stored under the key
                    // uri, and the view work is posted to the UI thread: a white flash starts
                    // after 100 ms, clears 50 ms later, and then navigation follows.
                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // Used only for the log line below.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        Utils.storeString(requireContext(), "uri", photoFile.canonicalPath)

                        with(binding) {
                            imageViewOverlay.postDelayed({
                                root.foreground = ColorDrawable(Color.WHITE)
                                root.postDelayed({
                                    root.foreground = null
                                    layoutBottom.isSelected = true
                                    navigateSafe(navController, R.id.action_createClientPhotoFragment_to_createClientEndFragment)
                                }, 50L)
                            }, 100L)
                        }

                        Log.d(TAG, "Photo capture succeeded: $savedUri")
                    }
                })

        }
    }

    /**
     * Shows exactly one of the two hints: textViewFreeze while a face is held and textViewMove
     * otherwise.
     */
    fun freeze(freeze: Boolean){
        binding.textViewFreeze.visibility = when (freeze){
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }
        binding.textViewMove.visibility = when (freeze){
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }
    }

    /** Returns true if the device has an available back camera. False otherwise */
    @Throws(CameraInfoUnavailableException::class)
    private fun hasBackCamera(): Boolean {
        // Returns false when the provider is not yet set, so the lens choice then throws and the
        // catch block handles it.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /** Returns true if the device has an available front camera. False otherwise */
    @Throws(CameraInfoUnavailableException::class)
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }
    /**
     * Inner class so it can reach the detector, the shared flags, lifecycle and freeze. counter
     * goes from 3 down to -1. Only one timer is created per analyzer, so a face seen again later
     * does not start a second countdown.
     */
    inner class FaceDetectAnalyzer(private val faceListener: FaceListener): ImageAnalysis.Analyzer {
        @Volatile
        public var counter: Int = 3
        var timer: Timer? = null

        override fun analyze(image: ImageProxy) {
            Log.i(TAG, "faceInProcess before checking= ${faceInProcess}")

            // Frames are dropped while a detection is running or the screen is not resumed.
            if ((!faceInProcess) && (lifecycle.currentState == Lifecycle.State.RESUMED)) {
                faceInProcess = true
                Log.i(TAG, "faceInProcess after checking= ${faceInProcess}")

                val mediaImage = image?.getImage()
                val rotation = image.imageInfo.rotationDegrees

                // Passing the frame's rotation lets ML Kit detect faces upright, whatever the
                // sensor orientation.
                val inputImage = InputImage.fromMediaImage(mediaImage!!, rotation)
                val result = detector.process(inputImage)
                result.addOnSuccessListener { faces ->
                    if (lifecycle.currentState == Lifecycle.State.RESUMED){

                        faceListener.reset()
                        faceDetected = (faces.size > 0)
                        // Once counter has dropped below zero, later faces no longer freeze the
                        // hints or redraw the outline.
                        if (faceDetected && (counter >= 0)) {
                            freeze(true)
                            val face = faces[0]

                            val contour = face.getContour(FaceContour.FACE)
                            if (contour != null) faceListener.drawContour(contour)

                            // Count down once a second, then take the photo
                            if (timer == null) {
                                // The timer fires at 0, 1, 2 and 3 s, showing 3, 2, 1 and 0. On
                                // the 3 s tick counter becomes -1, so the timer is cancelled and
                                // capture runs. Frames without a face only switch the hints back;
                                // they do not stop a countdown that has started.
                                timer = kotlin.concurrent.timer(name = "timer", initialDelay = 0L, period = 1000L) {
                                    mHandler.post {
                                        // After the screen is left (back during the countdown)
                                        // the timer stops and nothing is captured.
                                        if (view == null) {
                                            timer?.cancel()
                                            return@post
                                        }
                                        // The post-decrement shows the value before it is lowered.
                                        binding.textViewCount.text = counter--.toString()
                                        if (counter < 0){
                                            timer?.cancel()
                                            capture()
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            freeze(false)
                        }

                        Log.d(TAG, "face detected: success $faceDetected")
                    }

                    // The frame is closed only after the detector has finished, because
                    // inputImage wraps the frame's media image and closing it earlier would
                    // release the buffer ML Kit is reading. This happens also when the
                    // screen paused meanwhile, so analysis goes on after it resumes.
                    image.close()
                    inputImage.bitmapInternal?.recycle()

                    faceInProcess = false
                    Log.i(TAG, "faceInProcess at end success= ${faceInProcess}")
                    }
                    .addOnFailureListener { exception ->
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {

                            // A failed detection counts as no face for this frame, and the hints
                            // switch back to the move prompt.
                            faceDetected = false
                            faceListener.reset()
                            Log.w(TAG, "face detected: ${faceDetected}")
                            freeze(false)
                        }
                        image.close()
                        inputImage.bitmapInternal?.recycle()
                        faceInProcess = false
                        Log.i(TAG, "faceInProcess at end failure= ${faceInProcess}")
                    }

                }
            else{
                // Skipped frames must still be closed, or ImageAnalysis would stop delivering new
                // frames.
                image.close()
            }
        }
    }

}
