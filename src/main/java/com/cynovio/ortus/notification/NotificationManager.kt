/*
 * Posts download notifications on one channel. On API 26 and above, init has to run before any
 * notification is shown, because it creates the channel that every builder here targets. On older
 * versions init does nothing. The public showDownloadNotification can fetch a large icon as a
 * bitmap through Glide, then hands off to the private overload. That overload builds the
 * notification and posts it under the given id, so a repeated id replaces the earlier
 * notification.
 */
package com.cynovio.ortus.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cynovio.holmes.commons.extensions.android.notificationManager
import com.cynovio.ortus.GlideApp
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.lsgh.R

class NotificationManager {

    companion object {
        /**
         * The same id is used to create the channel and to build every notification, so the two
         * must match.
         */
        private var DOWNLOADS_CHANNEL = "com.cynovio.ortus.CHANNEL_DOWNLOADS"

        fun init(context: Context) {
            // NotificationChannel exists only from API 26, which is why this guard and the
            // RequiresApi annotation are needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createDownloadsNotificationChannel(context)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createDownloadsNotificationChannel(context: Context) {
            val notificationChannel = NotificationChannel(DOWNLOADS_CHANNEL, context.getString(R.string.notification_downloads_channel),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT)

            // Creating a channel whose id already exists does not add a second one, so calling
            // init again only updates the existing channel.
            context.notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    fun showDownloadNotification(id: Int, title: String, description: String, largeIconUrl: String? = null, intent: Intent? = null) {
        // With a URL, the notification is shown once the bitmap loads, or without it if loading
        // fails.
        if (!largeIconUrl.isNullOrBlank()) {
            // The request uses the application context, so it is not tied to an activity
            // lifecycle. Glide delivers the callbacks below on the main thread.
            GlideApp.with(OrtusApplication.context)
                    .asBitmap()
                    .load(largeIconUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showDownloadNotification(id, title, description, resource, intent)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // The cast selects the private Bitmap overload, because a bare null
                            // would match both the String? and Bitmap? fourth parameters.
                            showDownloadNotification(id, title, description, null as Bitmap?, intent)
                        }
                    })
        } else {
            // A null or blank URL skips Glide and posts the notification right away.
            showDownloadNotification(id, title, description, null as Bitmap?, intent)
        }
    }

    private fun showDownloadNotification(id: Int, title: String, description: String, largeIcon: Bitmap?, intent: Intent? = null) {
        val notificationBuilder = NotificationCompat.Builder(OrtusApplication.context, DOWNLOADS_CHANNEL)

        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(description)
        notificationBuilder.priority = NotificationCompat.PRIORITY_DEFAULT
        // Context.getColor exists only from API 23, so older devices use the deprecated
        // Resources.getColor.
        notificationBuilder.color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            OrtusApplication.context.getColor(R.color.primary)
        else
            OrtusApplication.context.resources.getColor(R.color.primary)

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon)
        }

        if (intent != null) {
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent even when intents differ only in extras; a replaced one takes the new
            // extras.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(OrtusApplication.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            // Only notifications that have a content intent dismiss themselves when tapped.
            notificationBuilder.setAutoCancel(true)
        }

        // Calling twice with id 7 leaves one notification showing the second title and text.
        NotificationManagerCompat.from(OrtusApplication.context).notify(id, notificationBuilder.build())
    }
}
