package com.pelbelix.service.model.patrol;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class PatrolRoadStatus implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private long KeyId;
    private String code;
    private String name;
    private int status;

    /**
     * Leaves name null, so getName returns "", and leaves KeyId at 0, so Room generates a key on
     * insert.
     */
    @Ignore
    public PatrolRoadStatus(String code, int status) {
        this.code = code;
        this.status = status;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public long getKeyId() {
        return KeyId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKeyId(long keyId) {
        KeyId = keyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PatrolRoadStatus() {
    }


    @Ignore
    public PatrolRoadStatus(long keyId, String code, String name, int status) {
        KeyId = keyId;
        this.code = code;
        this.name = name;
        this.status = status;
    }
}
