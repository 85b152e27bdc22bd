/*
 * Defines the job that MyFirebaseMessagingService enqueues for each data-payload message;
 * WorkManager runs `doWork` off the main thread.
 */
package com.example.firebase.eventPoint.firebaseMessage

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {

    /**
     * Returning success tells WorkManager not to retry this one-time request.
     */
    override fun doWork(): Result {
        Log.d(TAG, "Performing long running task in scheduled job")
        // TODO(developer): add long running task here.
        return Result.success()
    }
    companion object {
        private const val TAG = "MyWorker"
    }
}
