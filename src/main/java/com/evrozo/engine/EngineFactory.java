/*
 * Turns a TengineID into a freshly built recognizer that implements RecognitionEngine, with one
 * class per listed ID. Callers then drive the returned engine through recognizeBitmap or
 * recognizeArea.
 */
package com.evrozo.engine;

import com.syrirex.TengineID;
import com.evrozo.engine.recognizer.BankCardEngine;
import com.evrozo.engine.recognizer.BarcodeLabelEngine;
import com.evrozo.engine.recognizer.BizLicenseEngine;
import com.evrozo.engine.recognizer.DrivingLicenseEngine;
import com.evrozo.engine.recognizer.HkPermitEngine;
import com.evrozo.engine.recognizer.IdCardV2Engine;
import com.evrozo.engine.recognizer.LicensePlateEngine;
import com.evrozo.engine.recognizer.PassportEngine;
import com.evrozo.engine.recognizer.SocialSecurityCardEngine;
import com.evrozo.engine.recognizer.TicketEngine;
import com.evrozo.engine.recognizer.VehicleLicenseEngine;

/**
 * 工厂类，根据枚举类型创建识别引擎对象
 */

public class EngineFactory {
    /**
     * Builds a new engine on every call, so no instance is shared between callers. A null engineId
     * makes the switch on an enum throw NullPointerException before any case is tried.
     */
    public RecognitionEngine createEngine(TengineID engineId) {
        RecognitionEngine engine = null;

        switch (engineId) {
            case TIDBANK:
                engine = new BankCardEngine();
                break;
            case TIDCARD2:
                engine = new IdCardV2Engine();
                break;
            case TIDLPR:
                engine = new LicensePlateEngine();
                break;
            case TIDJSZCARD:
                engine = new DrivingLicenseEngine();
                break;
            case TIDXSZCARD:
                engine = new VehicleLicenseEngine();
                break;
            case TIDTICKET:
                engine = new TicketEngine();
                break;
            case TIDSSCCARD:
                engine = new SocialSecurityCardEngine();
                break;
            case TIDPASSPORT:
                engine = new PassportEngine();
                break;
            case TIDBIZLIC:
                engine = new BizLicenseEngine();
                break;
            case TIDEEPHK:
                engine = new HkPermitEngine();
                break;
            case TIDBQLABLE:
                engine = new BarcodeLabelEngine();
                break;
            // Any ID not listed above falls back to BankCardEngine, so the method returns a
            // non-null engine for every non-null ID.
            default:
                engine = new BankCardEngine();
                break;
        }
        return engine;
    }
}
