package com.pelbelix.service.model.patrol;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class SubmitPatrolJson implements Serializable {
    /**
     * With autoGenerate, Room treats a key of 0 as unset on insert and assigns a new one.
     */
    @PrimaryKey(autoGenerate = true)
    public long pkey;
    public String json;
    public long saveTime;

    public String getJson() {
        return json;
    }

    public long getPkey() {
        return pkey;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPkey(long pkey) {
        this.pkey = pkey;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
