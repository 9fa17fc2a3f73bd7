/*
 * Reads, upserts and clears the stored user card through CardPersistence, built from the
 * Singleton's context. When a card is read, it also gets the other users kept by UserPersistence,
 * so callers receive a card with that list already filled in.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CardPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.UserPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;

/**
 * Service that reads, stores and deletes the user card in the persistence data.
 */

public class CardService {

	private CardPersistence mCardPersistence;

	public CardService() {
		mCardPersistence = new CardPersistence(Singleton.getInstance().getContext());
	}

	public Card getCard() {
		Card _card = mCardPersistence.getCard();
		if (_card != null){
			UserPersistence userPersistence = new UserPersistence(Singleton.getInstance().getContext());
			_card.setOtherUsers(userPersistence.getOtherUsers());
		}
		return _card;
	}

	/**
	 * Upsert keyed on the card id: creates when no stored card has that id, updates otherwise.
	 */
	public void addCard(Card _card) {
		if (!mCardPersistence.cardExists(_card.getId()))
			mCardPersistence.createCard(_card);
		else
			mCardPersistence.updateCard(_card);
	}

	public void deleteCards() {
		this.mCardPersistence.deleteCards();
	}

}
