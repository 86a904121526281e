/*
 * When run, fetches the single contacter held in contacterId, with mode 1.
 */
package com.sellelor.uc.biz.contact;

class FetchContacterRunnable implements Runnable {
    int contacterId;

    @Override
    public void run() {
        ContacterManager.getInstance().fetchContactersWithMode(new int[]{this.contacterId}, 1);
    }
}
