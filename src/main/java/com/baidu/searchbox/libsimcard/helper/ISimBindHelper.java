package com.baidu.searchbox.libsimcard.helper;

public interface ISimBindHelper {

    public void register(ISimBindObserver observer);

    public void unregister(ISimBindObserver observer);

    /**
     * Pushes the bind status to every registered observer.
     */
    public void notifyObservers(boolean isSimBindStatus);
}
