package unnamed;

import com.elraria.nmarket.entity.ThirdAccount;

/**
 * Told the third-party account the user has just signed in with, to bind it to the market account.
 */
public interface SocialBindListener {
    void bindThirdAccount(ThirdAccount thirdAccount);
}
