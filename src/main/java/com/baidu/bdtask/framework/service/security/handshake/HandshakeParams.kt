/*
 * Holds the state of one handshake: the client's hello, the server's hello once it is known, and
 * an encoded DH public key. Equality and hashing compare the key by content and the hellos through
 * their own equals.
 */
package com.baidu.bdtask.framework.service.security.handshake

class HandshakeParams(

    private var clientHello: TlsMessages.ClientHello? = null,
    serverHello: TlsMessages.ServerHello? = null,
    encodeDHPublicKey: ByteArray? = null

) {

    /**
     * It is mutable through setServerHello so it can be filled in after construction. Because it
     * feeds equals and hashCode, changing it alters the hash of an instance already stored in a
     * hash-based collection.
     */
    private var serverHello: TlsMessages.ServerHello? = serverHello

    private var encodeDHPublicKey: ByteArray? = encodeDHPublicKey

    fun setServerHello(hello : TlsMessages.ServerHello?) {
        this.serverHello = hello
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandshakeParams) return false

        if (clientHello != other.clientHello) return false
        if (serverHello != other.serverHello) return false
        // Arrays.equals compares contents and treats two nulls as equal, whereas != would compare
        // array identity.
        if (!java.util.Arrays.equals(encodeDHPublicKey, other.encodeDHPublicKey)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with factor 31, so when all three fields are null the result is
        // 0.
        var result = clientHello?.hashCode() ?: 0
        result = 31 * result + (serverHello?.hashCode() ?: 0)
        result = 31 * result + (encodeDHPublicKey?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HandshakeParams(" +
                "clientHello=$clientHello, " +
                "serverHello=$serverHello, " +
                "encodeDHPublicKey=${encodeDHPublicKey?.contentToString()})"
    }

}
