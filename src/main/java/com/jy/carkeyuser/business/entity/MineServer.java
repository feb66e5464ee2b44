/*
 * Groups a user's plans for one service zone: a zone name and a list of Meal entries, each with a
 * type, days left, two deadline strings, an ordered flag and a continuePayState code. Both classes
 * take every field through their constructors, and the setters allow later edits.
 */
package com.jy.carkeyuser.business.entity;

import java.util.ArrayList;

/**
 * Unlike the sibling entities here, it has no JsonIgnoreProperties annotation and no no-argument
 * constructor.
 */
public class MineServer extends CKEntity  {
    private ArrayList<Meal> meal;
    private String serverZoneName;
    /**
     * Static, so a Meal can be created without a MineServer instance.
     */
    public static  class Meal{
        private boolean isAleardyOerdered;
        /**
         * An int code with no named values in this class; the constructor stores whatever the
         * caller passes.
         */
        private int continuePayState;
        private int dayLeft;
        private String deadLine;
        private String deadLinePay;
        private String serverType;

        public Meal(String serverType, int dayLeft, String deadLine, String deadLinePay,boolean isAleardyOerdered,int continuePayState){
            this.serverType = serverType;
            this.dayLeft=dayLeft;
            this.deadLine=deadLine;
            this.deadLinePay=deadLinePay;
            this.isAleardyOerdered=isAleardyOerdered;
            this.continuePayState=continuePayState;
        }
        public int getContinuePayState() {
            return continuePayState;
        }

        public int getDayLeft() {
            return dayLeft;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public String getDeadLinePay() {
            return deadLinePay;
        }

        public String getServerType() {
            return serverType;
        }

        /**
         * The accessor and setter drop the is prefix, so the bean property name is aleardyOerdered
         * while the field keeps isAleardyOerdered.
         */
        public boolean isAleardyOerdered() {
            return isAleardyOerdered;
        }

        public void setAleardyOerdered(boolean aleardyOerdered) {
            isAleardyOerdered = aleardyOerdered;
        }

        public void setContinuePayState(int continuePayState) {
            this.continuePayState = continuePayState;
        }

        public void setDayLeft(int dayLeft) {
            this.dayLeft = dayLeft;
        }

        public void setDeadLine(String deadLine) {
            this.deadLine = deadLine;
        }

        public void setDeadLinePay(String deadLinePay) {
            this.deadLinePay = deadLinePay;
        }

        public void setServerType(String serverType) {
            this.serverType = serverType;
        }
    }
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getMeal; a null list is stored as null.
     */
    public MineServer(String serverZoneName,ArrayList<Meal> meal){
        this.meal=meal;
        this.serverZoneName=serverZoneName;
    }

    public ArrayList<Meal> getMeal() {
        return meal;
    }

    public String getServerZoneName() {
        return serverZoneName;
    }

    public void setMeal(ArrayList<Meal> meal) {
        this.meal = meal;
    }

    public void setServerZoneName(String serverZoneName) {
        this.serverZoneName = serverZoneName;
    }
}
