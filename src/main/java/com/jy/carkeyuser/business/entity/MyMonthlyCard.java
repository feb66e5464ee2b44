/*
 * Holds the user's monthly cards in two lists, one for garages and one for service areas, with
 * value-based equality. equals, hashCode and toString read both lists through their getters, and
 * equals and hashCode also fold in the superclass result, so two instances match only when the
 * CKEntity part and both lists match.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMonthlyCard extends CKEntity {
    private ArrayList<CardInfo> garageMonthlyCards;
    private ArrayList<CardInfo> serviceAreaMonthlyCards;

    /**
     * Lets a subclass that overrides this refuse equality with a plain MyMonthlyCard; equals calls
     * it on the other object so the relation stays symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof MyMonthlyCard;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MyMonthlyCard)) return false;
        MyMonthlyCard other = (MyMonthlyCard) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        ArrayList<CardInfo> this$serviceAreaMonthlyCards = this.getServiceAreaMonthlyCards();
        ArrayList<CardInfo> other$serviceAreaMonthlyCards = other.getServiceAreaMonthlyCards();
        // Null-safe: two null lists match and one null does not; non-null lists match when
        // ArrayList.equals finds equal CardInfo elements in the same order.
        if (this$serviceAreaMonthlyCards == null ? other$serviceAreaMonthlyCards != null : !this$serviceAreaMonthlyCards.equals(other$serviceAreaMonthlyCards))
            return false;
        ArrayList<CardInfo> this$garageMonthlyCards = this.getGarageMonthlyCards();
        ArrayList<CardInfo> other$garageMonthlyCards = other.getGarageMonthlyCards();
        return this$garageMonthlyCards == null ? other$garageMonthlyCards == null : this$garageMonthlyCards.equals(other$garageMonthlyCards);
    }

    public ArrayList<CardInfo> getGarageMonthlyCards() {
        return this.garageMonthlyCards;
    }

    public ArrayList<CardInfo> getServiceAreaMonthlyCards() {
        return this.serviceAreaMonthlyCards;
    }

    @Override
    public int hashCode() {
        // Each following step multiplies by 59 and adds a list hash, or 0 for null; with a
        // superclass hash of 0 and both lists null, the result is 59 * 59 * 59 = 205379.
        int result = 59 + super.hashCode();
        ArrayList<CardInfo> $serviceAreaMonthlyCards = this.getServiceAreaMonthlyCards();
        result = result * 59 + ($serviceAreaMonthlyCards == null ? 0 : $serviceAreaMonthlyCards.hashCode());
        ArrayList<CardInfo> $garageMonthlyCards = this.getGarageMonthlyCards();
        result = result * 59 + ($garageMonthlyCards == null ? 0 : $garageMonthlyCards.hashCode());
        return result;
    }

    public void setGarageMonthlyCards(ArrayList<CardInfo> garageMonthlyCards) {
        this.garageMonthlyCards = garageMonthlyCards;
    }

    public void setServiceAreaMonthlyCards(ArrayList<CardInfo> serviceAreaMonthlyCards) {
        this.serviceAreaMonthlyCards = serviceAreaMonthlyCards;
    }

    @Override
    public String toString() {
        return "MyMonthlyCard(serviceAreaMonthlyCards=" + this.getServiceAreaMonthlyCards() + ", garageMonthlyCards=" + this.getGarageMonthlyCards() + ")";
    }
}
