/*
 * Contract for selectable cards, where an implementor returns the text its card shows.
 */
package com.dortefen.peipei.job.model;

/**
 * 可选卡片，提供卡片上显示的文字
 */
public interface JobSelectCard {
    public String getCardText();
}
