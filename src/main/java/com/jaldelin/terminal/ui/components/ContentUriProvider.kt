package com.jaldelin.terminal.ui.components

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's file provider (authority "<package>.provider"); hands out content:// uris for its own
 * files, e.g. the photo a camera app writes into.
 */
class ContentUriProvider : FileProvider() {
	companion object {
		fun getUriForFile(context: Context, authority: String, file: File): Uri =
			FileProvider.getUriForFile(context, authority, file)
	}
}
