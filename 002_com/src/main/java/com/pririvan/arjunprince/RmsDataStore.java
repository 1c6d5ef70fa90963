/*
 * Holds the saved coin total, score and heart count, and converts them to and from bytes through
 * the Serilize helpers. serialize writes the three values as Integer objects in the order coins,
 * score, heart. deserialize reads them back in that same order from the stream it is given and
 * returns that stream so the next reader can continue. The two-argument constructor sets coins and
 * score and leaves heart at 0.
 */
package com.pririvan.arjunprince;

import com.garlevel.util.Serilizable;
import com.garlevel.util.Serilize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class RmsDataStore implements Serilizable{
    private  int totalCoins = 0;
    private  int Score = 0;
    private  int heart =0;

    public RmsDataStore(){


    }
    public RmsDataStore(int coins,int totalScore){
        this.totalCoins = coins;
        this.Score =totalScore;

    }
    @Override
    public byte[] serialize() throws Exception {
       
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The write order defines the stored layout and must match the read order in deserialize
        // exactly, or the values land in the wrong fields.
        Serilize.serialize(new Integer(getTotalCoins()), bos);
        Serilize.serialize(new Integer(getScore()), bos);
        Serilize.serialize(new Integer(getHeart()), bos);

        byte[] data = bos.toByteArray();
        return data;
    }

    @Override
    public int getClassCode() {
        return 0;
    }

    @Override
    public ByteArrayInputStream deserialize(ByteArrayInputStream bis) throws Exception {

        // Each value is cast back to Integer and unboxed. Once the third read completes, the
        // returned stream is positioned just past the heart value.
        setTotalCoins((Integer) Serilize.deserialize(bis, null));
        setScore((Integer) Serilize.deserialize(bis, null));
         setHeart((Integer) Serilize.deserialize(bis, null));
        return bis;
    }

    /**
     * @return the totalCoins
     */
    public int getTotalCoins() {
        return totalCoins;
    }

    /**
     * @param totalCoins the totalCoins to set
     */
    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    /**
     * @return the score
     */
    public  int getScore() {
        return Score;
    }

    /**
     * @param Score the score to set
     */
    public void setScore(int Score) {
        this.Score = Score;
    }

    /**
     * @return the heart
     */
    public int getHeart() {
        return heart;
    }

    /**
     * @param heart the heart to set
     */
    public  void setHeart(int heart) {
       this.heart =heart;
    }
}
