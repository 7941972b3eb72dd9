/*
 * Carries a payment's whole-number amount and its game-gold label; an amount of 6 appears as
 * amount=6 in the pay page URL.
 */
package com.obmebex.sdkall.entity;

public class QYPayInfo {
    private int money;
    private String gameGold;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getGameGold() {
        return gameGold;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }
}
