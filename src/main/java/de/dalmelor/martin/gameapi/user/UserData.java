package de.dalmelor.martin.gameapi.user;

/**
 * A player as the server describes it. Numbers come as decimal strings; rank is the number of the
 * rank image, globalRank the place in the rank list. scoreWin, scoreLoose and scoreDraw are the points
 * that a game against this player brings for a win, a defeat or a draw.
 */
public class UserData {

    private String userId;
    private String userName;
    private String password;
    private String countryCode;
    private String score;
    private String rank;
    private String globalRank;
    private String userState;
    private boolean friend;
    private String scoreWin;
    private String scoreLoose;
    private String scoreDraw;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public String getGlobalRank() {
        return globalRank;
    }

    public String getUserState() {
        return userState;
    }

    public boolean isFriend() {
        return friend;
    }

    public String getScoreWin() {
        return scoreWin;
    }

    public String getScoreLoose() {
        return scoreLoose;
    }

    public String getScoreDraw() {
        return scoreDraw;
    }
}
