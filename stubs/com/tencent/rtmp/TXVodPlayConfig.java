// Stand-in for the Tencent player SDK's VOD settings; the app sets none.
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
