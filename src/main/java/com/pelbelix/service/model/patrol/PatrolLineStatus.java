package com.pelbelix.service.model.patrol;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 巡查状态线
 */
@Entity
public class PatrolLineStatus implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private long KeyId; // ID
    private String code; //当前code
    private String name; //道路名称
    private int status; //当前status

    public PatrolLineStatus(){}

    /**
     * Leaves KeyId at 0 so Room assigns one on insert, and name stays null until set.
     */
    @Ignore
    public PatrolLineStatus(String code, int status) {
        this.code = code;
        this.status = status;
    }

    @Ignore
    public PatrolLineStatus(long keyId, String code,String name, int status) {
        KeyId = keyId;
        this.code = code;
        this.name = name;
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
}
