/*
 * Callback contract for player events: each event is one of the integer codes below, delivered
 * through onPlayerEvent, or through onPlayerExtendedEvent with two more int values.
 */
package com.akamai.media;

public interface IPlayerEventsListener 
{
    int PLAYER_EVENT_TYPE_POSITION_UPDATE = 0;
    int PLAYER_EVENT_TYPE_FINISHED = 1;
    int PLAYER_EVENT_TYPE_START_PLAYING = 2;
    int PLAYER_EVENT_TYPE_ERROR = 3;
    int PLAYER_EVENT_TYPE_START_REBUFFERING = 4;
    int PLAYER_EVENT_TYPE_END_REBUFFERING = 5;
    int PLAYER_EVENT_TYPE_SWITCH_REQUESTED = 6;
    int PLAYER_EVENT_TYPE_SWITCH = 7;
    int PLAYER_EVENT_TYPE_LOADING = 8;
    int PLAYER_EXTENDED_EVENT_BANDWIDTH_MEASURE = 9;
    int PLAYER_EXTENDED_EVENT_SEEKING_SUCCEDEED = 10;
    int PLAYER_EVENT_TYPE_FULLSCREEN_MODE_CHANGE = 11;
    int PLAYER_EVENT_TYPE_SIZE_CHANGE = 12;
    int PLAYER_EVENT_TYPE_LOAD_REQUESTED = 13;
    
    boolean onPlayerEvent(int eventCode);
    boolean onPlayerExtendedEvent(int eventCode, int param1, int param2);
}
