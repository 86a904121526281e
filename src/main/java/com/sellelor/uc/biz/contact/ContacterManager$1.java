package com.sellelor.uc.biz.contact;

class ContacterManager$1 implements Runnable {
    int contacterId;

    @Override
    public void run() {
        ContacterManager.getInstance().fetchContactersWithMode(new int[]{this.contacterId}, 1);
    }
}
