/*
 * Models JSON-based handshake messages: a Random, typed Extensions, the client's hello, the
 * server's hello, application data and alerts. Outgoing messages come from builders, which pass
 * raw bytes through StringUtils2.base64Encode and store the result, and toJson writes those stored
 * bytes as text with bytes2Str. Incoming ServerHello and Alert text is read back with str2Byte
 * into the same stored form. Accessors such as getData, cipherSuite, skr and descriptionText call
 * base64Decode to hand raw bytes back. Every byte field is compared and hashed by content.
 */
package com.baidu.bdtask.framework.service.security.handshake

import android.text.TextUtils
import com.baidu.bdtask.framework.utils.DebugTrace
import com.baidu.bdtask.framework.utils.StringUtils2
import org.json.JSONObject
import java.util.Arrays
import java.util.LinkedList

class TlsMessages {

    /**
     * Pairs an optional time value with random bytes. toString prints the stored bytes, not
     * decoded ones.
     */
    class Random(

        private val gmtUnixTime: Int?,
        private val randomBytes: ByteArray?
    ) : JsonMessage {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Random) return false

            if (gmtUnixTime != other.gmtUnixTime) return false
            if (!Arrays.equals(randomBytes, other.randomBytes)) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: a gmtUnixTime of 5 with null bytes gives 31*5+0 = 155.
            var result = gmtUnixTime ?: 0
            result = 31 * result + (randomBytes?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Random(GMTUnixTime=$gmtUnixTime, randomBytes=${randomBytes?.contentToString()})"
        }

        class RandomBuilder {

            /**
             * Both fields start null and build() does not require either to be set.
             */
            private var gmtUnixTime: Int? = null
            private var randomBytes: ByteArray? = null

            fun setGmtUnixTime(gmtUnixTime: Int?): RandomBuilder {
                this.gmtUnixTime = gmtUnixTime
                return this
            }

            fun setRandomBytes(randomBytes: ByteArray?): RandomBuilder {
                this.randomBytes = randomBytes
                return this
            }

            // The message keeps its bytes base64-encoded
            fun build(): Random {
                return Random(gmtUnixTime, StringUtils2.base64Encode(randomBytes))
            }
        }

        override fun toJson(): JSONObject {
            val json = JSONObject()
            // putOpt skips a null value, so an unset time leaves the GMTUnixTime key out.
            json.putOpt("GMTUnixTime", gmtUnixTime)
            json.putOpt("RandomBytes", StringUtils2.bytes2Str(randomBytes))
            return json
        }

        companion object {

            @JvmStatic
            fun builder(): RandomBuilder {
                return RandomBuilder()
            }

            /**
             * Reads JSON in the shape toJson writes. Any exception, such as from malformed JSON,
             * is logged and turned into null, so callers must handle null.
             */
            fun parse(input: String): Random? {
                try {
                    val json = JSONObject(input)
                    // optInt yields 0 for a missing key, so a time that toJson left out reads back
                    // as 0, not null.
                    val gmtUnixTime = json.optInt("GMTUnixTime")
                    val rd = json.optString("RandomBytes")
                    // The field text goes through str2Byte only, not base64Decode, which matches
                    // how toJson wrote the stored bytes.
                    return Random(gmtUnixTime, StringUtils2.str2Byte(rd))
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugTrace.debug("parse random fail:${e.message}")
                    return null
                }
            }
        }
    }

    /**
     * A typed blob whose type is read-only from outside. Its data is held in stored form and
     * handed out decoded by getData.
     */
    class Extension(type: Int, private val dataBytes: ByteArray?) : JsonMessage {

        var type: Int = type
            private set

        fun getData() : ByteArray {
            // Decodes on every call instead of caching the result.
            return StringUtils2.base64Decode(dataBytes)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Extension) return false

            if (type != other.type) return false
            if (!Arrays.equals(dataBytes, other.dataBytes)) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: type 2 with null data gives 31*2+0 = 62.
            var result = type
            result = 31 * result + (dataBytes?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Extension(type=$type, dataBytes=${dataBytes?.contentToString()})"
        }

        class ExtensionBuilder {

            /**
             * -1 is the value when setType is never called, and build() still succeeds with it.
             */
            private var type = -1
            private var data: ByteArray? = null

            fun setType(type: Int): ExtensionBuilder {
                this.type = type
                return this
            }

            /**
             * Takes raw bytes, and encoding happens only in build().
             */
            fun setData(data: ByteArray): ExtensionBuilder {
                this.data = data
                return this
            }

            fun build(): Extension {
                return Extension(type, StringUtils2.base64Encode(data))
            }
        }

        override fun toJson(): JSONObject {
            val json = JSONObject()
            json.putOpt("Type", type)
            json.putOpt("Data", StringUtils2.bytes2Str(dataBytes))
            return json
        }

        companion object {

            @JvmStatic
            fun builder(): ExtensionBuilder {
                return ExtensionBuilder()
            }

            /**
             * Follows the same scheme as Random.parse: a missing Type becomes 0, Data stays in
             * stored form, and any exception is logged and gives null.
             */
            fun parse(input: String): Extension? {
                try {
                    val json = JSONObject(input)
                    val type = json.optInt("Type")
                    val rd = json.optString("Data")
                    return Extension(type, StringUtils2.str2Byte(rd))
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugTrace.debug("parse random fail:${e.message}")
                    return null
                }
            }
        }
    }

    /**
     * The client's opening message. Cipher suites and extensions keep the order in which they were
     * added to the builder.
     */
    class ClientHello(

        private val random: Random?,
        private val cipherSuites: List<ByteArray>?,
        private val extensions: List<Extension>?,
        private val skrBytes: ByteArray?

    ) : JsonMessage {

        /**
         * Byte form of the JSON text, made by toJson, then JSONObject.toString, then str2Byte.
         */
        fun toBytes(): ByteArray {
            return StringUtils2.str2Byte(toJsonStr())
        }

        fun toJsonStr() : String {
            return toJson().toString()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClientHello) return false

            if (random != other.random) return false
            // Lists of ByteArray compare by identity, so each suite is mapped to a List<Byte> to
            // compare contents. Two null lists compare equal because both sides map to null.
            if (cipherSuites?.map { it.toList() } != other.cipherSuites?.map { it.toList() }) return false
            // Relies on Extension.equals, which compares type and data by content.
            if (extensions != other.extensions) return false
            if (!Arrays.equals(skrBytes, other.skrBytes)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = random?.hashCode() ?: 0
            // Uses the same List<Byte> mapping as equals so that equal messages get the same hash.
            result = 31 * result + (cipherSuites?.map { it.toList() }?.hashCode() ?: 0)
            result = 31 * result + (extensions?.hashCode() ?: 0)
            result = 31 * result + (skrBytes?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ClientHello(" +
                    "random=$random, " +
                    "cipherSuites=$cipherSuites, " +
                    "extensions=$extensions, " +
                    "SKRBytes=${skrBytes?.contentToString()})"
        }

        class ClientHelloBuilder {

            private var random: Random? = null
            /**
             * These exact list objects are passed into each ClientHello this builder builds, so
             * adding after build() also changes messages already built.
             */
            private val cipherSuites = LinkedList<ByteArray>()
            private val extensions = LinkedList<Extension>()
            private var skrBytes: ByteArray? = null

            fun addCipherSuite(cipherSuite: ByteArray): ClientHelloBuilder {
                // Each suite is encoded as it is added, unlike extensions, which arrive already
                // built.
                cipherSuites.add(StringUtils2.base64Encode(cipherSuite))
                return this
            }

            fun setRandom(random : Random) : ClientHelloBuilder {
                this.random = random
                return this
            }

            fun addExtension(extension : Extension) : ClientHelloBuilder {
                extensions.add(extension)
                return this
            }

            fun build(): ClientHello {
                return ClientHello(random, cipherSuites, extensions, StringUtils2.base64Encode(skrBytes))
            }
        }

        override fun toJson(): JSONObject {
            val json = JSONObject()
            // With no random set, random?.toJson() is null and putOpt leaves the Random key out.
            // CipherSuites and Extensions are always written, possibly as empty arrays.
            json.putOpt("Random", random?.toJson())
            json.putOpt("CipherSuites", ListCodec.encodeBytes(cipherSuites))
            json.putOpt("Extensions", ListCodec.encodeMessages(extensions))
            json.putOpt("SKR", StringUtils2.bytes2Str(skrBytes))
            return json
        }

        companion object {

            @JvmStatic
            fun builder(): ClientHelloBuilder {
                return ClientHelloBuilder()
            }
        }
    }

    /**
     * The server's reply, which is made only by parse. It has no builder and does not implement
     * JsonMessage, so nothing here serializes it.
     */
    class ServerHello(

        private val random: Random?,
        private val cipherSuiteBytes: ByteArray?,
        val lifeTime: Int,
        private val skrBytes: ByteArray?,
        val extensions: List<Extension>
    ) {

        val cipherSuite: ByteArray?
            get() = StringUtils2.base64Decode(cipherSuiteBytes)

        val skr: ByteArray?
            get() {
                return StringUtils2.base64Decode(skrBytes)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServerHello) return false

            if (random != other.random) return false
            if (!Arrays.equals(cipherSuiteBytes, other.cipherSuiteBytes)) return false
            if (lifeTime != other.lifeTime) return false
            if (!Arrays.equals(skrBytes, other.skrBytes)) return false
            if (extensions != other.extensions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = random?.hashCode() ?: 0
            result = 31 * result + (cipherSuiteBytes?.contentHashCode() ?: 0)
            // lifeTime is a plain Int and enters the hash directly, and extensions is non-null, so
            // it needs no null check.
            result = 31 * result + lifeTime
            result = 31 * result + (skrBytes?.contentHashCode() ?: 0)
            result = 31 * result + extensions.hashCode()
            return result
        }

        override fun toString(): String {
            return "ServerHello(" +
                    "random=$random, " +
                    "cipherSuiteBytes=${cipherSuiteBytes?.contentToString()}, " +
                    "lifeTime=$lifeTime, " +
                    "SKRBytes=${skrBytes?.contentToString()}, " +
                    "extensions=$extensions)"
        }

        companion object {

            @JvmStatic
            fun parse(input: ByteArray?): ServerHello? {
                // Converts the bytes to text with bytes2Str and defers to the String overload.
                return parse(StringUtils2.bytes2Str(input))
            }

            @JvmStatic
            fun parse(input: String?): ServerHello? {
                // Null and empty text both return null before anything is logged or parsed.
                if (input == null) {
                    return null
                }
                if (TextUtils.isEmpty(input)) {
                    return null
                }
                // Logs the whole raw message before parsing it.
                DebugTrace.debug("get raw data:$input")
                try {
                    val json = JSONObject(input)
                    // The nested Random object is read as text with optString and parsed again. If
                    // that inner parse fails, random is null but the rest of the message still
                    // parses.
                    val random = Random.parse(json.optString("Random"))
                    val cipherBytes = json.optString("CipherSuite")
                    // A missing LifeTime becomes 0.
                    val lifeTime = json.optInt("LifeTime")
                    val skrBytes = json.optString("SKR")

                    val extensions = LinkedList<Extension>()
                    val extList = json.optJSONArray("Extensions")
                    if (extList != null) {
                        // Entries that Extension.parse rejects are dropped, so the list can be
                        // shorter than the JSON array while the rest keep their order.
                        for (i in 0 until extList.length()) {
                            val ext = Extension.parse(extList.optString(i))
                            ext?.also {
                                extensions.add(it)
                            }
                        }
                    }

                    // The cipher suite and SKR stay in stored form here, and the cipherSuite and
                    // skr getters decode them when read.
                    return ServerHello(
                        random = random,
                        cipherSuiteBytes = StringUtils2.str2Byte(cipherBytes),
                        skrBytes = StringUtils2.str2Byte(skrBytes),
                        lifeTime = lifeTime,
                        extensions = extensions
                    )

                } catch (e: Exception) {
                    // Only errors in the top-level object reach this point and return null,
                    // because Random and Extension catch their own parse errors.
                    e.printStackTrace()
                    DebugTrace.debug("can not parse server hello:${e.message}")
                    return null
                }
            }
        }
    }

    /**
     * Carries only the SKR bytes, which its builder encodes. toJson writes them as a one-key JSON
     * object.
     */
    class ApplicationData(private var skrBytes: ByteArray?) : JsonMessage {

        fun toBytes(): ByteArray {
            return StringUtils2.str2Byte(toJsonStr())
        }

        fun toJsonStr() : String {
            return toJson().toString()
        }

        override fun toJson(): JSONObject {
            val json = JSONObject()
            json.putOpt("SKR", StringUtils2.bytes2Str(skrBytes))
            return json
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ApplicationData) return false

            if (!Arrays.equals(skrBytes, other.skrBytes)) return false

            return true
        }

        override fun hashCode(): Int {
            return skrBytes?.contentHashCode() ?: 0
        }

        override fun toString(): String {
            return "ApplicationData(SKRBytes=${skrBytes?.contentToString()})"
        }

        class ApplicationDataBuilder {

            private var skrBytes: ByteArray? = null

            /**
             * Takes raw bytes, and build() encodes them. If this is never called, build() hands
             * null to base64Encode.
             */
            fun setSkrBytes(skrBytes : ByteArray) : ApplicationDataBuilder {
                this.skrBytes = skrBytes
                return this
            }

            fun build() : ApplicationData {
                return ApplicationData(StringUtils2.base64Encode(skrBytes))
            }
        }

        companion object {

            @JvmStatic
            fun builder() : ApplicationDataBuilder {
                return ApplicationDataBuilder()
            }
        }
    }

    /**
     * An alert with an integer level and a description held in stored form. It is read by parse
     * and can be written with toJson.
     */
    class Alert(

        level: Int,
        private var description: ByteArray?
    ) : JsonMessage {

        var level: Int = level
            private set

        /**
         * Decodes the stored description and turns the raw bytes into text, recomputing on each
         * read.
         */
        val descriptionText: String
            get() { return StringUtils2.bytes2Str(StringUtils2.base64Decode(description)) }

        override fun toJson(): JSONObject {
            val json = JSONObject()
            json.putOpt("Level", level)
            // Writes the stored form of the description, not descriptionText.
            json.putOpt("Description", StringUtils2.bytes2Str(description))
            return json
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Alert) return false

            if (level != other.level) return false
            if (!Arrays.equals(description, other.description)) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: level 1 with a null description gives 31*1+0 = 31.
            var result = level
            result = 31 * result + (description?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Alert(level=$level, description=${description?.contentToString()})"
        }

        companion object {

            @JvmStatic
            fun parse(data: ByteArray?): Alert? {
                // Converts with bytes2Str and defers to the String overload.
                return parse(StringUtils2.bytes2Str(data))
            }

            @JvmStatic
            fun parse(input: String?): Alert? {
                // Null or empty input returns null.
                if (input == null) {
                    return null
                }
                if (TextUtils.isEmpty(input)) {
                    return null
                }
                // Unlike ServerHello.parse, this is not wrapped in try/catch. Malformed JSON makes
                // the JSONObject constructor throw JSONException to the caller instead of
                // returning null.
                val json = JSONObject(input)
                // A missing Level reads as 0, and a missing Description still goes through
                // str2Byte.
                val level = json.optInt("Level")
                val description = json.optString("Description")
                return Alert(level, StringUtils2.str2Byte(description))
            }
        }
    }
}
