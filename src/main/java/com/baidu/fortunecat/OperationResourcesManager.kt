/*
 * Keeps cloud-delivered operation tables for three display slots (splash, home popup, floating),
 * downloads their images into a private directory, and chooses which item to show. onCloudEvent
 * and coldLaunch run on the serial worker and call downloadResources. Once every image of a table
 * is counted, onOpResReady stores that version as ready and posts an OperationResReadyEvent.
 * fetchReadyResByType reads the ready version and advances a stored per-slot index. State is
 * shared through per-type keys in kvStorage, the in-memory downloadingVersion of each enum
 * constant, and the operation and resource DAOs.
 */
package com.baidu.fortunecat

import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.db.table.OperationTable
import com.baidu.fortunecat.db.table.ResTable
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.OperationItemsEntity
import com.baidu.fortunecat.utils.ResDownloadManager
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.checkFileMD5
import com.baidu.fortunecat.utils.deleteFile
import com.baidu.searchbox.common.runtime.AppRuntime
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import org.greenrobot.eventbus.EventBus

object OperationResourcesManager {
	private const val TAG = "HHH"

	/**
	 * Each constant carries its storage keys plus downloadingVersion, an in-memory marker that
	 * starts at -1, is set when a download starts and is not persisted.
	 */
	enum class OperationType(
		var keyVer: String,
		var keyIndex: String,
		var keyShownTime: String,
		var downloadingVersion: Long
	) {
		SPLASH(KvStorge.KEY_RES_VERSION_SPLASH, KvStorge.KEY_RES_INDEX_SPLASH, KvStorge.KEY_RES_TIME_SPLASH, -1),
		HOME_POPUP(KvStorge.KEY_RES_VERSION_POPUP, KvStorge.KEY_RES_INDEX_POPUP, KvStorge.KEY_RES_TIME_POPUP, -1),
		FLOATING(KvStorge.KEY_RES_VERSION_FLOATING, KvStorge.KEY_RES_INDEX_FLOATING, KvStorge.KEY_RES_TIME_FLOATING, -1)
	}

	private const val dirName = "common_res"
	/**
	 * getFileStreamPath resolves the name inside the app's private files directory.
	 */
	val rootDir = AppRuntime.getAppContext().getFileStreamPath(dirName)
	private val kvStorage = KvStorge.getInstance()
	/**
	 * Day-only format, so two shown times compare equal within the same calendar day.
	 */
	private val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

	/**
	 * Cleans up obsolete resources and resumes unready downloads on a serial worker.
	 */
	fun coldLaunch() {
		dispatchSerialWork {
			clearObsoleteRes()
			// -# check and maintain unready resources downloading
			checkAndDownloadUnreadyRes()
		}
	}

	/**
	 * Called on cold launch: for every operation type whose stored table version is newer than
	 * the version marked ready, downloads its resources unless that version is already downloading.
	 */
	internal fun checkAndDownloadUnreadyRes() {
		for (opType in OperationType.values()) {
			// The first row is treated as the newest version, as in clearObsoleteRes and
			// onCloudEvent.
			val opTable = daoOperation.queryOperationByName(opType.name).firstOrNull() ?: continue
			val localVer = kvStorage.getLong(opType.keyVer, -1)
			val cloudVer = opTable.version ?: 0
			// Example: ready version 3 and stored table version 5 goes on to download, while ready
			// 5 and table 5 is skipped.
			if (cloudVer <= localVer) {
				continue
			}
			// A null table version reaches here as 0 > -1 but is rejected by this check.
			if (checkIsRepeatDownload(opType, opTable.version)) {
				continue
			}
			downloadResources(opTable) {
				onOpResReady(opType, opTable.version ?: 0)
			}
		}
	}

	/**
	 * @return true when the version is null or not newer than opType.downloadingVersion
	 */
	internal fun checkIsRepeatDownload(opType: OperationType, toDownloadVersion: Long?): Boolean {
		// Example: downloadingVersion is -1 at first, so version 5 passes; after a download of 5
		// starts, a second request for 5 returns true.
		return toDownloadVersion == null || toDownloadVersion <= opType.downloadingVersion
	}

	/**
	 * Removes operation tables that are older than the latest one and are not the shown version,
	 * and deletes their resource files and records unless a kept table still uses the same url.
	 */
	internal fun clearObsoleteRes() {
		val opTableRemoveList =ArrayList<OperationTable>()
		val urlOfUnusedResList = HashSet<String>()
		val urlOfActiveResList = HashSet<String>()
		for (opType in OperationType.values()) {
			val opList = daoOperation.queryOperationByName(opType.name)
			if(opList.isEmpty()) continue
			val latestOpVer = opList.firstOrNull()?.version?: -1
			val opVerShown = kvStorage.getLong(opType.keyVer, -1)
			opList.forEach { opTable: OperationTable ->
				val resUrls = opTable.activitiesList
					?.mapNotNull { act: OperationItemsEntity -> act.image?.imageUrl }// size may be empty
				val thisVer = opTable.version ?: 0

				// Example: latest 5 and shown 3 keeps versions 5 and 3 and removes 4; a null
				// version counts as 0 here.
				if (thisVer < latestOpVer && opTable.version != opVerShown) {
					opTableRemoveList.add(opTable)
					resUrls?.let { urlOfUnusedResList.addAll(it) }
				} else {
					resUrls?.let { urlOfActiveResList.addAll(it) }
				}

			}
		}
		for (resUrl in urlOfUnusedResList) {
			// A URL still referenced by a kept table keeps its file and record.
			if(resUrl in urlOfActiveResList) continue
			val r = daoRes.queryResByURL(resUrl)
			for (res in r) {
				deleteFile(res.localFilePath)
				daoRes.deleteRes(resUrl)
			}
		}
		opTableRemoveList.forEach {
			val opName=it.operationName?: ""
			val opVersion=it.version?: 0L
			daoOperation.deleteOperation(opName, opVersion)
		}

	}

	private fun deleteUncompletedFiles() {
		val filepaths = kvStorage.getString(KvStorge.KEY_RES_UNCOMPLETED_FILES, "") ?: return
		for (path in filepaths.split(",")) {
			deleteFile(path)
		}
	}

	internal fun downloadResources(opTable: OperationTable, onAllResCompletedCb: () -> Unit) {
		val opName = opTable.operationName ?: return
		val opType = OperationType.valueOf(opName)
		// Set before any download starts so repeat checks made meanwhile see this version.
		opType.downloadingVersion = opTable.version ?: 0

		// A table with no activities is ready at once.
		val activitiesList = opTable.activitiesList ?: let {
			onAllResCompletedCb()
			return
		}
		var progress = 0
		val size = activitiesList.size
		// Indexed by original URL to find an already cached file for each image.
		val queryResults = daoRes.queryAllRes().associateBy { it.originalURL }
		for (act in activitiesList) {
			val url = act.image?.imageUrl
			val cachedRes = queryResults[url]
			// An entry is downloaded only if it has a URL and checkFileMD5 does not accept the
			// cached file for its MD5.
			if (!url.isNullOrEmpty() && !checkFileMD5(act.imgMD5, cachedRes?.localFilePath)) {
				val fileName = generateFileName(opTable.operationName ?: "", act.image)
				ResDownloadManager.downloadImage(
					url, rootDir.absolutePath, fileName, act.imgMD5
				) { success ->
					val finishPath = File(rootDir, fileName).absolutePath
					if (success) {
						// The record insert and the counter update run on the serial worker, so
						// updates from separate downloads do not overlap.
						dispatchSerialWork {
							daoRes.insertData(ResTable().also { table ->
								table.originalURL = url
								table.localFilePath = finishPath
								table.md5 = act.imgMD5
							})
							if (++progress == size) {
								onAllResCompletedCb()
							}
						}
					}
				}
			} else if (++progress == size) {
				onAllResCompletedCb()
			}
		}
	}

	private fun generateFileName(opName: String, entity: ImageEntity?): String {
		val nextInt = Random().nextInt(1000)
		// Format 2 gives ".gif"; otherwise ".jpg". Example name: SPLASH_<millis>_<0..999>.jpg.
		// Timestamp and random part keep names distinct.
		val ext = if (entity?.format == 2) ".gif" else ".jpg"
		return opName + "_" + System.currentTimeMillis() + "_" + nextInt + ext
	}

	internal fun onOpResReady(opType: OperationType, latestVersion: Long) {
		kvStorage.setLong(opType.keyVer, latestVersion)
		// Index -1 makes the next fetch start at item 0 for both SPLASH and HOME_POPUP.
		kvStorage.setInt(opType.keyIndex, -1)
		EventBus.getDefault().post(OperationResReadyEvent(opType))
	}

	/**
	 * 每日更新index。day boundary
	 */
	fun checkNeedResetShownIndex() {
		val currentDate = simpleDateFormat.format(System.currentTimeMillis())
		for (opType in OperationType.values()) {
			val updateDate = kvStorage.getString(opType.keyShownTime, "")
			// A slot never shown, or already shown today, keeps its index.
			if (updateDate.isNullOrEmpty() || currentDate == updateDate) continue
			kvStorage.setInt(opType.keyIndex, -1)
		}
	}

	fun fetchReadyResByType(opType: OperationType): OperationItemsEntity? {
		val opVer = kvStorage.getLong(opType.keyVer, -1)
		// -1 means no version of this type has been marked ready.
		if (opVer < 0) return null
		val operationTable = daoOperation.queryOperation(opType.name, opVer).firstOrNull()
				?: return null
		val list: List<OperationItemsEntity>? = operationTable.activitiesList

		var resultRes: OperationItemsEntity? = null
		val currentTime = System.currentTimeMillis()
		// Null start or end times count as 0, so a table with no end time is never shown.
		if ( operationTable.isEnable == true
				&& currentTime >= (operationTable.startTime ?: 0)
				&& currentTime <= (operationTable.endTime ?: 0)
		) {
			if (!list.isNullOrEmpty()) {
				var iter = kvStorage.getInt(opType.keyIndex, -1)

				when (opType) {
					OperationType.FLOATING -> {
						iter = 0//恒定显示第一个
					}
					OperationType.SPLASH -> {
						// SPLASH cycles: with 3 items and stored index 2 it wraps to 0.
						iter = (iter + 1) % (list.size)
					}
					OperationType.HOME_POPUP -> {
						// HOME_POPUP does not wrap: past the last item getOrNull gives null, and
						// the index stays put until the daily reset.
						iter++

					}
				}

				resultRes = operationTable.activitiesList?.getOrNull(iter)
				// The index and shown date are saved only when an item is returned.
				if (resultRes != null) {
					kvStorage.setInt(opType.keyIndex, iter)
					// update shown_time
					kvStorage.setString(opType.keyShownTime, simpleDateFormat.format(System.currentTimeMillis()))
				}
			}
		}

		return resultRes
	}

	fun getLocalImgPathByUrl(url: String?): String? {
		if (url == null) return null
		// The first matching record's path is returned.
		return daoRes.queryResByURL(url).firstOrNull()?.localFilePath
	}

	/**
	 * Applies cloud operation tables on a serial worker:
	 * 1. syncs isEnable of the local tables when it changed
	 * 2. when the version is newer, inserts the table and downloads its resources, then marks them ready
	 */
	fun onCloudEvent(cloudData: List<OperationTable>) {
		dispatchSerialWork {
			for (operationTable in cloudData) {
				val operationName = operationTable.operationName ?: continue
				val localOperates = daoOperation.queryOperationByName(operationName)
				val maxLocalVersion = localOperates.firstOrNull()?.version ?: -1
				val cloudVersion = operationTable.version ?: 0

				// An equal version still falls through, so its isEnable change is applied.
				if (cloudVersion < maxLocalVersion) continue
				// With no local rows the default true is compared against the cloud flag.
				val localIsEnable = localOperates.firstOrNull()?.isEnable ?: true
				if (localIsEnable != operationTable.isEnable) {
					localOperates.forEach {
						it.isEnable = operationTable.isEnable
					}
					daoOperation.insertAllData(localOperates)
				}
				// download res
				if ((operationTable.version ?: 0) > maxLocalVersion) {
					// Names outside the enum are skipped, so downloadResources can look the type
					// up by name.
					val opType = OperationType.values().firstOrNull { it.name == operationName } ?: continue
					// Stored before the repeat check, so checkAndDownloadUnreadyRes can resume the
					// download on a later launch.
					daoOperation.insertAllData(listOf(operationTable))

					if (checkIsRepeatDownload(opType, operationTable.version)) continue
					downloadResources(operationTable) {
						onOpResReady(opType, operationTable.version ?: 0)
					}
				}
			}
		}
	}

}
