// Stand-in for the live SDK interface ILivePlayerService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "player").
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.live.interfaces.player.LivePlayer;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ILivePlayerService {
    ServiceReference<ILivePlayerService> SERVICE_REFERENCE = new ServiceReference<>("live", "player");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<ILivePlayerService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    LivePlayer createBackPlayer(String roomId);

    LivePlayer createPlayer(String roomId);

    void initPlayerEvn(CyberPlayerManager.InstallListener listener, int installType);

    /** Sets the player engine up with no one listening. */
    default void initPlayerEvn() {
        initPlayerEvn(null, 0);
    }
}
